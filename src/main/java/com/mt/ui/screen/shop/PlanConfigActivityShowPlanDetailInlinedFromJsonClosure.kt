package com.mt.ui.screen.shop

import com.google.gson.reflect.TypeToken
import com.mt.domain.model.PlanDetailModel

// Type token for parsing a JSON list of plan features.
class PlanConfigActivityShowPlanDetailInlinedFromJsonClosure : TypeToken<List<PlanDetailModel.Feature>>()
