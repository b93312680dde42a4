/*
 * Maps Android layout resource ids to generated data binding classes. A static table turns each
 * R.layout id into an internal number from 1 to 51. getDataBinder looks that number up, requires
 * the root view to carry a tag, and then either hands numbers 1–50 to createBinding or builds the
 * view_empty binding itself for number 51. Every binding is created only when the view's tag
 * equals a string returned by StringFog.decrypt; any other tag ends in IllegalArgumentException.
 * The two nested tables serve the reverse directions, from a tag string back to a layout id and
 * from a BR id to its name, and collectDependencies names the other mappers the runtime can
 * consult for layouts this table lacks.
 */
package com.mt;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.graphics.OooO0O0_2;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.mt.databinding.ActivityAccessControlBindingImpl;
import com.mt.databinding.ActivityBootBindingImpl;
import com.mt.databinding.ActivityChainProxyBindingImpl;
import com.mt.databinding.ActivityChangePwdBindingImpl;
import com.mt.databinding.ActivityInviteBindingImpl;
import com.mt.databinding.ActivityMainBindingImpl;
import com.mt.databinding.ActivityNodeBindingImpl;
import com.mt.databinding.ActivityNoticeBindingImpl;
import com.mt.databinding.ActivityNoticeDetailBindingImpl;
import com.mt.databinding.ActivityOrderDetailBindingImpl;
import com.mt.databinding.ActivityOrderListBindingImpl;
import com.mt.databinding.ActivityPlanChooseBindingImpl;
import com.mt.databinding.ActivityPlanConfigBindingImpl;
import com.mt.databinding.ActivityProfileBindingImpl;
import com.mt.databinding.ActivityResetPwdBindingImpl;
import com.mt.databinding.ActivitySettingsBindingImpl;
import com.mt.databinding.ActivitySignInBindingImpl;
import com.mt.databinding.ActivitySignUpBindingImpl;
import com.mt.databinding.ActivityTicketBindingImpl;
import com.mt.databinding.ActivityTicketMsgBindingImpl;
import com.mt.databinding.ActivityTicketNewBindingImpl;
import com.mt.databinding.ActivityTrafficLogBindingImpl;
import com.mt.databinding.ActivityTransferBindingImpl;
import com.mt.databinding.ActivityWelcomeBindingImpl;
import com.mt.databinding.ActivityWithdrawBindingImpl;
import com.mt.databinding.DialogChainProxyEditBindingImpl;
import com.mt.databinding.DialogLoadingBindingImpl;
import com.mt.databinding.DialogMtNoticeBindingImpl;
import com.mt.databinding.DialogTipsBindingImpl;
import com.mt.databinding.FragmentHomeBindingImpl;
import com.mt.databinding.FragmentMineBindingImpl;
import com.mt.databinding.FragmentNodeBindingImpl;
import com.mt.databinding.FragmentShopBindingImpl;
import com.mt.databinding.FragmentWelcomeBindingImpl;
import com.mt.databinding.ItemAppsBindingImpl;
import com.mt.databinding.ItemChainProxyBindingImpl;
import com.mt.databinding.ItemGoodWebBindingImpl;
import com.mt.databinding.ItemInviteCodeBindingImpl;
import com.mt.databinding.ItemInviteRecordBindingImpl;
import com.mt.databinding.ItemNodeBindingImpl;
import com.mt.databinding.ItemNoticeBindingImpl;
import com.mt.databinding.ItemOrderBindingImpl;
import com.mt.databinding.ItemPayCycleBindingImpl;
import com.mt.databinding.ItemPayMethodBindingImpl;
import com.mt.databinding.ItemPlanChooseBindingImpl;
import com.mt.databinding.ItemPlanDetailBindingImpl;
import com.mt.databinding.ItemTicketBindingImpl;
import com.mt.databinding.ItemTicketMsgBindingImpl;
import com.mt.databinding.ItemTrafficLogBindingImpl;
import com.mt.databinding.SheetPlanDetailBindingImpl;
import com.mt.databinding.ViewEmptyBindingImpl;
import com.mt.ui.components.RatioImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the library's DataBinderMapper, so the data binding runtime calls these overrides
 * for bindings, layout ids and BR names. Every table the methods read is static and filled in a
 * static initializer, which the JVM runs once before first use, so instances carry no state of
 * their own.
 */
@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold, and getDataBinder treats anything not above 0 as an unknown layout. Renumbering from 0
   * would make the first layout look unknown.
   */
  private static final int LAYOUT_ACTIVITYACCESSCONTROL = 1;

  private static final int LAYOUT_ACTIVITYBOOT = 2;

  private static final int LAYOUT_ACTIVITYCHAINPROXY = 3;

  private static final int LAYOUT_ACTIVITYCHANGEPWD = 4;

  private static final int LAYOUT_ACTIVITYINVITE = 5;

  /**
   * Number 6 is what INTERNAL_LAYOUT_ID_LOOKUP yields for R.layout.activity_main, and case 6 in
   * createBinding turns it into ActivityMainBindingImpl; the constant, the table entry and the
   * switch case have to agree.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ACTIVITYNODE = 7;

  private static final int LAYOUT_ACTIVITYNOTICE = 8;

  private static final int LAYOUT_ACTIVITYNOTICEDETAIL = 9;

  private static final int LAYOUT_ACTIVITYORDERDETAIL = 10;

  private static final int LAYOUT_ACTIVITYORDERLIST = 11;

  private static final int LAYOUT_ACTIVITYPLANCHOOSE = 12;

  private static final int LAYOUT_ACTIVITYPLANCONFIG = 13;

  private static final int LAYOUT_ACTIVITYPROFILE = 14;

  private static final int LAYOUT_ACTIVITYRESETPWD = 15;

  private static final int LAYOUT_ACTIVITYSETTINGS = 16;

  private static final int LAYOUT_ACTIVITYSIGNIN = 17;

  private static final int LAYOUT_ACTIVITYSIGNUP = 18;

  private static final int LAYOUT_ACTIVITYTICKET = 19;

  private static final int LAYOUT_ACTIVITYTICKETMSG = 20;

  private static final int LAYOUT_ACTIVITYTICKETNEW = 21;

  private static final int LAYOUT_ACTIVITYTRAFFICLOG = 22;

  private static final int LAYOUT_ACTIVITYTRANSFER = 23;

  private static final int LAYOUT_ACTIVITYWELCOME = 24;

  private static final int LAYOUT_ACTIVITYWITHDRAW = 25;

  /**
   * Dialog layouts take numbers 26 to 29. Apart from the block split at 50, the numbers only have
   * to be distinct and match the switch cases.
   */
  private static final int LAYOUT_DIALOGCHAINPROXYEDIT = 26;

  private static final int LAYOUT_DIALOGLOADING = 27;

  private static final int LAYOUT_DIALOGMTNOTICE = 28;

  private static final int LAYOUT_DIALOGTIPS = 29;

  /**
   * Fragment layouts take numbers 30 to 34; like every number from 1 to 50, they are dispatched
   * through createBinding.
   */
  private static final int LAYOUT_FRAGMENTHOME = 30;

  private static final int LAYOUT_FRAGMENTMINE = 31;

  private static final int LAYOUT_FRAGMENTNODE = 32;

  private static final int LAYOUT_FRAGMENTSHOP = 33;

  private static final int LAYOUT_FRAGMENTWELCOME = 34;

  /**
   * Item layouts run from 35 to 49 and are built by createBinding the same way as the screens and
   * dialogs.
   */
  private static final int LAYOUT_ITEMAPPS = 35;

  private static final int LAYOUT_ITEMCHAINPROXY = 36;

  private static final int LAYOUT_ITEMGOODWEB = 37;

  private static final int LAYOUT_ITEMINVITECODE = 38;

  private static final int LAYOUT_ITEMINVITERECORD = 39;

  private static final int LAYOUT_ITEMNODE = 40;

  private static final int LAYOUT_ITEMNOTICE = 41;

  private static final int LAYOUT_ITEMORDER = 42;

  private static final int LAYOUT_ITEMPAYCYCLE = 43;

  private static final int LAYOUT_ITEMPAYMETHOD = 44;

  private static final int LAYOUT_ITEMPLANCHOOSE = 45;

  private static final int LAYOUT_ITEMPLANDETAIL = 46;

  private static final int LAYOUT_ITEMTICKET = 47;

  private static final int LAYOUT_ITEMTICKETMSG = 48;

  private static final int LAYOUT_ITEMTRAFFICLOG = 49;

  /**
   * 50 is the highest number that still falls in block 0, since (50 - 1) / 50 = 0, so
   * sheet_plan_detail reaches createBinding.
   */
  private static final int LAYOUT_SHEETPLANDETAIL = 50;

  /**
   * 51 is the only number in block 1, since (51 - 1) / 50 = 1. It therefore skips createBinding
   * and is built by the inline branch of getDataBinder instead.
   */
  private static final int LAYOUT_VIEWEMPTY = 51;

  /**
   * Keyed by R.layout resource id, valued by the internal numbers above. The initial capacity of
   * 51 matches the 51 put calls in the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(51);

  static {
    // Runs once at class initialization. Every layout with a generated binding needs a line here;
    // without one, getDataBinder reads 0 for it and returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_access_control, LAYOUT_ACTIVITYACCESSCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_boot, LAYOUT_ACTIVITYBOOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chain_proxy, LAYOUT_ACTIVITYCHAINPROXY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_pwd, LAYOUT_ACTIVITYCHANGEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invite, LAYOUT_ACTIVITYINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_node, LAYOUT_ACTIVITYNODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice, LAYOUT_ACTIVITYNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice_detail, LAYOUT_ACTIVITYNOTICEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_detail, LAYOUT_ACTIVITYORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_list, LAYOUT_ACTIVITYORDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_choose, LAYOUT_ACTIVITYPLANCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_plan_config, LAYOUT_ACTIVITYPLANCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reset_pwd, LAYOUT_ACTIVITYRESETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_in, LAYOUT_ACTIVITYSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_up, LAYOUT_ACTIVITYSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ticket, LAYOUT_ACTIVITYTICKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ticket_msg, LAYOUT_ACTIVITYTICKETMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ticket_new, LAYOUT_ACTIVITYTICKETNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_traffic_log, LAYOUT_ACTIVITYTRAFFICLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transfer, LAYOUT_ACTIVITYTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_withdraw, LAYOUT_ACTIVITYWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_chain_proxy_edit, LAYOUT_DIALOGCHAINPROXYEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mt_notice, LAYOUT_DIALOGMTNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_tips, LAYOUT_DIALOGTIPS);
    // R.layout.fragment_home maps to 30. getDataBinder computes (30 - 1) / 50 = 0 for it and
    // forwards it to createBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_node, LAYOUT_FRAGMENTNODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_shop, LAYOUT_FRAGMENTSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_welcome, LAYOUT_FRAGMENTWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_apps, LAYOUT_ITEMAPPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chain_proxy, LAYOUT_ITEMCHAINPROXY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_good_web, LAYOUT_ITEMGOODWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invite_code, LAYOUT_ITEMINVITECODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invite_record, LAYOUT_ITEMINVITERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_node, LAYOUT_ITEMNODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notice, LAYOUT_ITEMNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order, LAYOUT_ITEMORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pay_cycle, LAYOUT_ITEMPAYCYCLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_pay_method, LAYOUT_ITEMPAYMETHOD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_choose, LAYOUT_ITEMPLANCHOOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_detail, LAYOUT_ITEMPLANDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ticket, LAYOUT_ITEMTICKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ticket_msg, LAYOUT_ITEMTICKETMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_traffic_log, LAYOUT_ITEMTRAFFICLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sheet_plan_detail, LAYOUT_SHEETPLANDETAIL);
    // This entry is the only path to number 51, and so to the view_empty branch in getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_empty, LAYOUT_VIEWEMPTY);
  }

  /**
   * Builds the binding for internal numbers 1 to 50. Each case compares tag with a decrypted
   * string and, on a match, constructs the matching binding class from view and component. A tag
   * of the wrong value or type leads to IllegalArgumentException, and a number without a case
   * returns null.
   */
  public static ViewDataBinding createBinding(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYACCESSCONTROL: {
        // equals is called on the decrypted String rather than on tag. A non-String tag, or a null
        // one when this static method is called directly, therefore gives false and takes the
        // throw path instead of a NullPointerException.
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityAccessControlBindingImpl(view, component);
        }
        // The exception message is produced by OooO0O0_2.OooOOOO, which receives the rejected tag
        // and a fresh StringBuilder. The same call follows every case below.
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYBOOT: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityBootBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      // R.layout.activity_chain_proxy maps to 3, and (3 - 1) / 50 = 0, so getDataBinder sends it
      // to this case.
      case  LAYOUT_ACTIVITYCHAINPROXY: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityChainProxyBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYCHANGEPWD: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityChangePwdBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYINVITE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityInviteBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      // For R.layout.activity_main the lookup gives 6, and (6 - 1) / 50 = 0, so getDataBinder
      // forwards it here with the root view's tag.
      case  LAYOUT_ACTIVITYMAIN: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityMainBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYNODE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityNodeBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYNOTICE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityNoticeBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYNOTICEDETAIL: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityNoticeDetailBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYORDERDETAIL: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityOrderDetailBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      // Number 11 is the order list screen. As in every case, view and component are passed in
      // that order to the binding constructor.
      case  LAYOUT_ACTIVITYORDERLIST: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityOrderListBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYPLANCHOOSE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityPlanChooseBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYPLANCONFIG: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityPlanConfigBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYPROFILE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityProfileBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYRESETPWD: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityResetPwdBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYSETTINGS: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivitySettingsBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      // Number 17 comes from R.layout.activity_sign_in. A tag mismatch here throws rather than
      // falling back to another case.
      case  LAYOUT_ACTIVITYSIGNIN: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivitySignInBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYSIGNUP: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivitySignUpBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYTICKET: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityTicketBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYTICKETMSG: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityTicketMsgBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYTICKETNEW: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityTicketNewBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYTRAFFICLOG: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityTrafficLogBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYTRANSFER: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityTransferBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYWELCOME: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityWelcomeBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ACTIVITYWITHDRAW: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ActivityWithdrawBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      // R.layout.dialog_chain_proxy_edit maps to 26, the first dialog number; (26 - 1) / 50 = 0
      // keeps it in createBinding.
      case  LAYOUT_DIALOGCHAINPROXYEDIT: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new DialogChainProxyEditBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      // Number 27 is dialog_loading. The tag check is the same as for screens; dialogs get no
      // separate rule.
      case  LAYOUT_DIALOGLOADING: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new DialogLoadingBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_DIALOGMTNOTICE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new DialogMtNoticeBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_DIALOGTIPS: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new DialogTipsBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      // Number 30 is the first fragment; the block test gives (30 - 1) / 50 = 0.
      case  LAYOUT_FRAGMENTHOME: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new FragmentHomeBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_FRAGMENTMINE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new FragmentMineBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_FRAGMENTNODE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new FragmentNodeBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_FRAGMENTSHOP: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new FragmentShopBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_FRAGMENTWELCOME: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new FragmentWelcomeBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      // Number 35 starts the item layouts. Each item view inflated through data binding passes
      // through this switch with its own tag.
      case  LAYOUT_ITEMAPPS: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemAppsBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMCHAINPROXY: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemChainProxyBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMGOODWEB: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemGoodWebBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMINVITECODE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemInviteCodeBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMINVITERECORD: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemInviteRecordBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      // Number 40 comes from R.layout.item_node. Like each item case, it returns a new binding
      // instance per call, so every list row gets its own binding.
      case  LAYOUT_ITEMNODE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemNodeBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMNOTICE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemNoticeBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMORDER: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemOrderBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMPAYCYCLE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemPayCycleBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMPAYMETHOD: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemPayMethodBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMPLANCHOOSE: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemPlanChooseBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMPLANDETAIL: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemPlanDetailBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMTICKET: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemTicketBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMTICKETMSG: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemTicketMsgBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      case  LAYOUT_ITEMTRAFFICLOG: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new ItemTrafficLogBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      // 50 is the last case in the switch; number 51 has no case here and is built in
      // getDataBinder.
      case  LAYOUT_SHEETPLANDETAIL: {
        if (StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          return new SheetPlanDetailBindingImpl(view, component);
        }
        throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
      }
      // Reached by 51 and by any other number without a case. A caller passing LAYOUT_VIEWEMPTY
      // directly gets null, because that layout is only built in getDataBinder.
      default:
        return null;
    }
  }

  /**
   * Runtime entry point for a layout with a single root view. The result is null when layoutId is
   * not in this module's table, a binding when the tag matches, and an exception when the tag is
   * missing or wrong.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 when layoutId is not in the table, for example a layout from
    // another module. Such ids skip the block below and end at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in, so it must already be set when this is
      // called.
      final Object tag = view.getTag();
      if(tag == null) {
        // A root view without a tag is rejected with a RuntimeException before any per-layout
        // check. Unknown layouts never get this far, because they fail the test above.
        throw new RuntimeException(StringFog.decrypt(new byte[]{}, new byte[]{}));
      }
      // Layouts are dispatched in blocks of 50
      int block = (localizedLayoutId - 1) / 50;
      // Numbers 1 to 50 give block 0, for example (1 - 1) / 50 = 0 and (50 - 1) / 50 = 0. They are
      // handed to createBinding, whose result, null included, is returned as is.
      if (block == 0) {
        return createBinding(component, view, localizedLayoutId, tag);
      }
      // Block 1 holds only number 51. The second test keeps any other number that landed in block
      // 1 out of this branch, so such a number would reach return null.
      if (block == 1 && localizedLayoutId == LAYOUT_VIEWEMPTY) {
        // This is the same tag rule as in createBinding. The decrypted string must equal the tag,
        // otherwise IllegalArgumentException is thrown with the message built from the tag.
        if (!StringFog.decrypt(new byte[]{}, new byte[]{}).equals(tag)) {
          throw new IllegalArgumentException(OooO0O0_2.OooOOOO(new byte[]{}, new byte[]{}, new StringBuilder(), tag));
        }
        Object viewsWithIds = ViewEmptyBindingImpl.sViewsWithIds;
        // mapBindings walks the view tree and fills an array of 4 slots, guided by the static
        // sViewsWithIds of ViewEmptyBindingImpl. The casts below assume slot 0 is the root
        // LinearLayoutCompat, slot 1 a RatioImageView, slot 2 a LottieAnimationView and slot 3 an
        // AppCompatTextView. A different arrangement would throw ClassCastException.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null, ViewEmptyBindingImpl.sViewsWithIds);
        LottieAnimationView animationView = (LottieAnimationView) bindings[2];
        RatioImageView imageView = (RatioImageView) bindings[1];
        AppCompatTextView textView = (AppCompatTextView) bindings[3];
        // The constructor receives component, the root view and the views from slots 2 and 3, in
        // that order.
        ViewEmptyBindingImpl binding = new ViewEmptyBindingImpl(component, view, animationView, textView);
        // -1L sets every bit of the dirty mask, so each binding expression counts as changed on
        // the first pass.
        binding.mDirtyFlags = -1L;
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        // setRootTag stores this binding on the root view so the runtime can find it from the view
        // later. It comes after the root's own tag was cleared on the line above.
        binding.setRootTag(view);
        // invalidateAll requests a rebind, so the views are filled from the bound values on the
        // next pass instead of keeping their inflated defaults.
        binding.invalidateAll();
        return binding;
      }
    }
    // Reached for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, which leaves those layouts to
    // other mappers.
    return null;
  }

  /**
   * Overload for layouts whose root is several sibling views; only views[0] supplies the tag.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is consulted, so views[0] is never read
    // out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException(StringFog.decrypt(new byte[]{}, new byte[]{}));
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id through InnerLayoutIdLookup. 0 means no
   * match, the same sentinel the id tables use.
   */
  @Override
  public final int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when a key matched, so an unknown tag gives 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name stored for a BR id in InnerBrLookup. Ids outside 0 to 75 give null, as
   * SparseArray.get does for absent keys.
   */
  @Override
  public final String convertBrIdToString(int localizedId) {
    String tmpVal = InnerBrLookup.sKeys.get(localizedId);
    return tmpVal;
  }

  /**
   * Lists the mapper of the base adapters library and the mappers of three other modules, four in
   * all, so the runtime has somewhere to look for layouts not in INTERNAL_LAYOUT_ID_LOOKUP. Each
   * call builds new instances.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 4 equals the number of add calls below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.kr328.clash.common.DataBinderMapperImpl());
    result.add(new com.github.kr328.clash.core.DataBinderMapperImpl());
    result.add(new com.github.kr328.clash.service.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from BR ids to names, used only by convertBrIdToString. It holds keys 0 through 75,
   * which are the 76 entries its constructor is sized for.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(76);

    static {
      // Each value is whatever StringFog.decrypt returns for its byte arrays, computed once when
      // this nested class is loaded. Lookups therefore never call decrypt again.
      sKeys.put(0, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(1, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(2, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(3, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(4, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(5, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(6, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(7, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(8, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(9, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(10, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(11, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(12, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(13, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(14, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(15, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(16, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(17, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(18, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(19, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(20, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(21, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(22, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(23, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(24, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(25, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(26, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(27, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(28, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(29, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(30, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(31, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(32, StringFog.decrypt(new byte[]{}, new byte[]{}));
      // Keys are consecutive, so any id from 0 to 75 has an entry, and SparseArray keeps them
      // sorted for binary search.
      sKeys.put(33, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(34, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(35, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(36, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(37, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(38, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(39, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(40, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(41, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(42, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(43, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(44, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(45, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(46, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(47, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(48, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(49, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(50, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(51, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(52, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(53, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(54, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(55, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(56, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(57, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(58, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(59, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(60, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(61, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(62, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(63, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(64, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(65, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(66, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(67, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(68, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(69, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(70, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(71, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(72, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(73, StringFog.decrypt(new byte[]{}, new byte[]{}));
      sKeys.put(74, StringFog.decrypt(new byte[]{}, new byte[]{}));
      // 75 is the last key; convertBrIdToString(76) returns null.
      sKeys.put(75, StringFog.decrypt(new byte[]{}, new byte[]{}));
    }
  }

  /**
   * Maps tag strings to R.layout ids and is read only by getLayoutId. It gets one put per layout
   * in INTERNAL_LAYOUT_ID_LOOKUP, 51 in all, matching the capacity given.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(51);

    static {
      // Keys are decrypted when the class loads. If two keys came out equal, HashMap would keep
      // only the later layout id, and getLayoutId could no longer return the earlier one.
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_access_control);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_boot);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_chain_proxy);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_change_pwd);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_invite);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_main);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_node);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_notice);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_notice_detail);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_order_detail);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_order_list);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_plan_choose);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_plan_config);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_profile);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_reset_pwd);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_settings);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_sign_in);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_sign_up);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_ticket);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_ticket_msg);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_ticket_new);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_traffic_log);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_transfer);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_welcome);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.activity_withdraw);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.dialog_chain_proxy_edit);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.dialog_loading);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.dialog_mt_notice);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.dialog_tips);
      // The value is R.layout.fragment_home, the same id that INTERNAL_LAYOUT_ID_LOOKUP maps to
      // 30. A tag matching this key therefore resolves to a layout that getDataBinder knows.
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.fragment_home);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.fragment_mine);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.fragment_node);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.fragment_shop);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.fragment_welcome);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_apps);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_chain_proxy);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_good_web);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_invite_code);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_invite_record);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_node);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_notice);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_order);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_pay_cycle);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_pay_method);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_plan_choose);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_plan_detail);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_ticket);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_ticket_msg);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.item_traffic_log);
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.sheet_plan_detail);
      // The view_empty entry comes last. The same 51 layouts appear here and in
      // INTERNAL_LAYOUT_ID_LOOKUP, so a new layout has to be added to both tables and to the
      // switch or the view_empty branch.
      sKeys.put(StringFog.decrypt(new byte[]{}, new byte[]{}), R.layout.view_empty);
    }
  }
}
