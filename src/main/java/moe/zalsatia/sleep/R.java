package moe.zalsatia.sleep;

/** Application resource IDs. */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f050021;
    public static int blue = 0x7f05002e;
    public static int dialogxIOSSplitDark = 0x7f05006c;
    public static int gray_light = 0x7f05007f;
    public static int ic_launcher_background = 0x7f050082;
    public static int purple_200 = 0x7f050318;
    public static int purple_500 = 0x7f050319;
    public static int purple_700 = 0x7f05031a;
    public static int skyBlue = 0x7f050321;
    public static int teal_200 = 0x7f050328;
    public static int teal_700 = 0x7f050329;
    public static int white = 0x7f050345;
  }

  public static final class drawable {
    private drawable() {}

    public static int custom_cursor = 0x7f070092;
    public static int ic_launcher_background = 0x7f07009e;
    public static int ic_launcher_foreground = 0x7f07009f;
    public static int round_corners_bg = 0x7f070113;
  }

  public static final class id {
    private id() {}

    public static int SleepView = 0x7f08000c;
    public static int dialog_input = 0x7f08009c;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main = 0x7f0b001c;
    public static int layout_input_view = 0x7f0b0050;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_foreground = 0x7f0e0001;
    public static int ic_launcher_round = 0x7f0e0002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001c;
    public static int title_notifications = 0x7f1000a0;
  }

  public static final class style {
    private style() {}

    public static int Theme_Sleep = 0x7f110276;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f130000;
    public static int data_extraction_rules = 0x7f130001;
  }
}
