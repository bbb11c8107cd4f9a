package com.quatelin.module_vip;

public final class R {
  public static final class id {
    private id() {}

    public static int clContent = 2131362027;

    public static int clNoNet = 2131362032;

    public static int container = 2131362059;

    public static int ivBack = 2131362335;

    public static int ivCheck = 2131362340;

    public static int ivClose = 2131362344;

    public static int layoutHeader = 2131362454;

    public static int loadingBar = 2131362542;

    public static int ltTitle = 2131362568;

    public static int lt_vip = 2131362574;

    public static int recyclerView = 2131362800;

    public static int scrollView = 2131362851;

    public static int space = 2131362894;

    public static int tvAgreement = 2131363035;

    public static int tvChooseYourPlan = 2131363060;

    public static int tvDay = 2131363073;

    public static int tvDisCountPrice = 2131363082;

    public static int tvName = 2131363146;

    public static int tvNetFail = 2131363151;

    public static int tvPay = 2131363161;

    public static int tvPrice = 2131363170;

    public static int tvPrivacy = 2131363172;

    public static int tvRetry = 2131363184;

    public static int tvSubTitle = 2131363219;

    public static int tvSubscibingTip = 2131363221;

    public static int tvTitle = 2131363232;

    public static int tvVipDes = 2131363259;
  }

  public static final class layout {
    private layout() {}

    public static int activity_vip = 2131558465;

    public static int fragment_vip = 2131558571;

    public static int item_vip = 2131558595;

    public static int item_vip_pop = 2131558596;

    public static int pop_upgrade_vip = 2131558725;
  }
}
