/* Stand-in for libclash, the Go core the program loads before libbridge; its work is in libbridge here. */
const char *clash_core_version = "jitu-stand-in";
