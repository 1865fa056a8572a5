package com.example.lebian_wrap;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * This class was automatically generated from the
 * resource data.  It should not be modified by hand.
 */

public final class R {

  private R() {}

  public static final class drawable {

    private drawable() {}

    public static final int lebian_download_cancel = 0x7f0800cc;

    public static final int lebian_download_pause = 0x7f0800cd;

    public static final int lebian_download_resume = 0x7f0800ce;
  }

  public static final class id {

    private id() {}

    public static final int lebian_note_down_stop = 0x7f0900f6;

    public static final int lebian_note_down_tv = 0x7f0900f7;

    public static final int lebian_note_down_type = 0x7f0900f8;

    public static final int lebian_note_download_pb = 0x7f0900f9;

    public static final int lebian_note_image = 0x7f0900fa;

    public static final int lebian_note_progress_layout = 0x7f0900fb;

    public static final int lebian_note_progress_text = 0x7f0900fc;

    public static final int lebian_vm_cata_id_account_row_icon = 0x7f0900fd;

    public static final int lebian_vm_cata_id_account_row_text = 0x7f0900fe;

    public static final int lebian_vm_noti_id_button_0 = 0x7f0900ff;

    public static final int lebian_vm_noti_id_button_1 = 0x7f090100;

    public static final int lebian_vm_noti_id_button_2 = 0x7f090101;

    public static final int lebian_vm_noti_id_button_3 = 0x7f090102;

    public static final int lebian_vm_noti_id_button_4 = 0x7f090103;

    public static final int lebian_vm_noti_id_button_5 = 0x7f090104;

    public static final int lebian_vm_noti_id_button_6 = 0x7f090105;

    public static final int lebian_vm_noti_id_button_7 = 0x7f090106;

    public static final int lebian_vm_noti_id_button_8 = 0x7f090107;

    public static final int lebian_vm_noti_id_button_9 = 0x7f090108;

    public static final int lebian_vm_noti_id_button_content_0 = 0x7f090109;

    public static final int lebian_vm_noti_id_button_content_1 = 0x7f09010a;

    public static final int lebian_vm_noti_id_button_content_2 = 0x7f09010b;

    public static final int lebian_vm_noti_id_button_content_3 = 0x7f09010c;

    public static final int lebian_vm_noti_id_button_content_4 = 0x7f09010d;

    public static final int lebian_vm_noti_id_button_content_5 = 0x7f09010e;

    public static final int lebian_vm_noti_id_button_content_6 = 0x7f09010f;

    public static final int lebian_vm_noti_id_button_content_7 = 0x7f090110;

    public static final int lebian_vm_noti_id_button_content_8 = 0x7f090111;

    public static final int lebian_vm_noti_id_button_content_9 = 0x7f090112;

    public static final int lebian_vm_noti_id_button_leftpadding_0 = 0x7f090113;

    public static final int lebian_vm_noti_id_button_leftpadding_1 = 0x7f090114;

    public static final int lebian_vm_noti_id_button_leftpadding_2 = 0x7f090115;

    public static final int lebian_vm_noti_id_button_leftpadding_3 = 0x7f090116;

    public static final int lebian_vm_noti_id_button_leftpadding_4 = 0x7f090117;

    public static final int lebian_vm_noti_id_button_leftpadding_5 = 0x7f090118;

    public static final int lebian_vm_noti_id_button_leftpadding_6 = 0x7f090119;

    public static final int lebian_vm_noti_id_button_leftpadding_7 = 0x7f09011a;

    public static final int lebian_vm_noti_id_button_leftpadding_8 = 0x7f09011b;

    public static final int lebian_vm_noti_id_button_leftpadding_9 = 0x7f09011c;

    public static final int lebian_vm_noti_id_button_toppading_0 = 0x7f09011d;

    public static final int lebian_vm_noti_id_button_toppading_1 = 0x7f09011e;

    public static final int lebian_vm_noti_id_button_toppading_2 = 0x7f09011f;

    public static final int lebian_vm_noti_id_button_toppading_3 = 0x7f090120;

    public static final int lebian_vm_noti_id_button_toppading_4 = 0x7f090121;

    public static final int lebian_vm_noti_id_button_toppading_5 = 0x7f090122;

    public static final int lebian_vm_noti_id_button_toppading_6 = 0x7f090123;

    public static final int lebian_vm_noti_id_button_toppading_7 = 0x7f090124;

    public static final int lebian_vm_noti_id_button_toppading_8 = 0x7f090125;

    public static final int lebian_vm_noti_id_button_toppading_9 = 0x7f090126;

    public static final int lebian_vm_noti_id_fullcontent = 0x7f090127;

    public static final int lebian_vm_noti_id_origcontent = 0x7f090128;
  }

  public static final class layout {

    private layout() {}

    public static final int lebian_dl_notification = 0x7f0c0052;

    public static final int lebian_vm_cata_choose_account_row = 0x7f0c0053;

    public static final int lebian_vm_cata_choose_account_type = 0x7f0c0054;

    public static final int lebian_vm_noti_layout_contentview = 0x7f0c0055;
  }

  public static final class raw {

    private raw() {}

    public static final int lebian_keep = 0x7f0f0000;

    public static final int lebian_releaseid = 0x7f0f0001;
  }

  public static final class string {

    private string() {}

    public static final int app_name = 0x7f10001c;

    public static final int lebian_authorities_error_new = 0x7f100117;

    public static final int lebian_jar_version_not_match_err = 0x7f100118;

    public static final int lebian_lebian_flag_missing = 0x7f100119;

    public static final int lebian_main_chid_err = 0x7f10011a;

    public static final int lebian_permiss_missing = 0x7f10011b;

    public static final int lebian_secid_err = 0x7f10011c;

    public static final int lebian_switch_err = 0x7f10011d;
  }

  public static final class style {

    private style() {}

    public static final int LebianMainAppTheme = 0x7f1100a6;

    public static final int LebianNextChapterTheme = 0x7f1100a7;

    public static final int LebianNoActionBarFullscreenTheme = 0x7f1100a8;

    public static final int LebianNoActionBarNoAnimation = 0x7f1100a9;

    public static final int LebianPromptTheme = 0x7f1100aa;

    public static final int LebianTranslucentNoActionBarFullscreenTheme = 0x7f1100ab;

    public static final int LebianTranslucentNoActionBarNoAnimationTheme = 0x7f1100ac;

    public static final int LebianTranslucentNoActionBarTheme = 0x7f1100ad;

    public static final int lebian_note_down_tv = 0x7f110196;
  }

  public static final class xml {

    private xml() {}

    public static final int lebian_network_security_config = 0x7f130002;
  }
}
