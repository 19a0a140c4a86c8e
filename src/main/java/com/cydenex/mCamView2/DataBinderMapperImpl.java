/*
 * Turns Android layout resource ids and view tags into data-binding objects for 93 layouts.
 * getDataBinder maps a resource id to a dense internal id from 1 to 93 through
 * INTERNAL_LAYOUT_ID_LOOKUP and requires the root view to carry a tag. It then passes the call to
 * one of two helper methods, chosen in blocks of 50 ids, and that helper matches the tag string to
 * build the right BindingImpl or throws. getLayoutId works the other way, from a tag string back
 * to a resource id, and convertBrIdToString turns a numeric binding-variable id into its name,
 * both through nested holder classes whose tables fill on first use. All tables are static,
 * written during class initialization and only read afterwards.
 */
package com.cydenex.mCamView2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no instance fields, so every instance answers identically from the shared static tables.
 * Each method only reads those tables, builds a new binding or returns a value.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run from 1 to 93 with no gaps, in the same order as the puts below. No constant
   * is 0, and getDataBinder depends on that: SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean a layout this class doesn't handle.
   */
  private static final int LAYOUT_ABUSCAMERALISTITEM = 1;

  private static final int LAYOUT_ABUSDIRECTIONPAGE1 = 2;

  private static final int LAYOUT_ABUSDIRECTIONPAGE2 = 3;

  private static final int LAYOUT_ABUSDIRECTIONPAGE3 = 4;

  private static final int LAYOUT_ABUSDIRECTIONPAGE4 = 5;

  private static final int LAYOUT_ABUSDIRECTIONPAGE5 = 6;

  private static final int LAYOUT_ABUSDIRECTIONPAGE6 = 7;

  private static final int LAYOUT_ABUSHOMEPAGELAYOUT = 8;

  private static final int LAYOUT_ABUSOTHERADMINSELECT = 9;

  private static final int LAYOUT_ABUSOTHERNETWORKSELECT = 10;

  private static final int LAYOUT_ABUSSCENEIFTHANWHEN = 11;

  private static final int LAYOUT_ABUSSCENEITEMUI = 12;

  private static final int LAYOUT_ABUSZWAVESCENEIFTHANWHEN = 13;

  private static final int LAYOUT_ACTIVITYABUSCAMERALIST = 14;

  private static final int LAYOUT_ACTIVITYBACKUPRESTORE = 15;

  private static final int LAYOUT_ACTIVITYDATERANGESELECT = 16;

  private static final int LAYOUT_ACTIVITYHOUSEMODEWITHHOTKEY = 17;

  private static final int LAYOUT_ACTIVITYINGELECCAMERALIST = 18;

  private static final int LAYOUT_ACTIVITYLTESETTING = 19;

  /**
   * Id 20, like every id from 1 to 50, goes to internalGetViewDataBinding0, since (20 - 1) / 50 =
   * 0.
   */
  private static final int LAYOUT_ACTIVITYS2DEVICEADDING = 20;

  private static final int LAYOUT_ACTIVITYSORTCAMERALIST = 21;

  private static final int LAYOUT_ACTIVITYUSERDETAIL = 22;

  private static final int LAYOUT_ACTIVITYUSERMANAGEMENT = 23;

  private static final int LAYOUT_ACTIVITYZWAVERESET = 24;

  private static final int LAYOUT_AVIREXTENDERPANEL = 25;

  private static final int LAYOUT_CALENDARZNEW = 26;

  private static final int LAYOUT_CAMERAGROUPDETAILITEM = 27;

  private static final int LAYOUT_CAMERAGROUPDETAILITEMFORPCI = 28;

  private static final int LAYOUT_CAMERALISTFRAGMENTLAYOUT = 29;

  private static final int LAYOUT_CAMERALISTITEM = 30;

  private static final int LAYOUT_CAMERALISTITEMFORPCI = 31;

  private static final int LAYOUT_CAMERALISTLAYOUT = 32;

  private static final int LAYOUT_CAMERALISTTABWAVE = 33;

  private static final int LAYOUT_CONFIGURATIONPILLBUTTONITEM = 34;

  private static final int LAYOUT_CONFIGURATIONSETTINGLIST = 35;

  private static final int LAYOUT_CONFIGURATIONSILDERITEM = 36;

  private static final int LAYOUT_CONFIOMAINPAGE = 37;

  private static final int LAYOUT_DEVICEBRAND = 38;

  private static final int LAYOUT_DEVICEBRANDMODELSELECTLAYOUT = 39;

  private static final int LAYOUT_DEVICEMODEL = 40;

  private static final int LAYOUT_DIALOGCUSTOMLAYOUT = 41;

  /**
   * Ids 42 through 45 are four separate doorbell layouts, each with its own tag literal and
   * binding class. Similar names don't share a case.
   */
  private static final int LAYOUT_DOORBELLLOCALPLAYBACKFRAGMENT = 42;

  private static final int LAYOUT_DOORBELLPLAYBACKFRAGMENT = 43;

  private static final int LAYOUT_DOORBELLPLAYBACKLIST = 44;

  private static final int LAYOUT_DOORBELLPLAYBACKLISTLAYOUT = 45;

  private static final int LAYOUT_DROPBOXPLAYBACKFRAGMENT = 46;

  private static final int LAYOUT_EVENTLOGITEM = 47;

  private static final int LAYOUT_FRAGMENTCAMERAGROUPLIST = 48;

  private static final int LAYOUT_FRAGMENTCAMERAGROUPLISTFORPCI = 49;

  /**
   * Id 50 is the last one internalGetViewDataBinding0 handles: (50 - 1) / 50 = 0, while 51 gives
   * 1. Moving a layout across this boundary means moving its case to the other helper as well.
   */
  private static final int LAYOUT_FRAGMENTS2ADDING = 50;

  /**
   * Id 51 opens the second block: (51 - 1) / 50 = 1, so its case must live in
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_FRAGMENTS2QRCODE = 51;

  private static final int LAYOUT_GATEWAYEVENTHISTORYLAYOUT = 52;

  /**
   * The resource for id 53 is hot_key_main, spelled differently from the hotkey_* layouts at 54 to
   * 56. Tags are compared exactly, so each spelling has its own literal.
   */
  private static final int LAYOUT_HOTKEYMAIN = 53;

  private static final int LAYOUT_HOTKEYINITDIALOG = 54;

  private static final int LAYOUT_HOTKEYITEM = 55;

  private static final int LAYOUT_HOTKEYLISTITEMUI = 56;

  private static final int LAYOUT_HOUSEMODEWITHHOTKEYFRAGMENT = 57;

  private static final int LAYOUT_INCOMINGCALLLAYOUT = 58;

  private static final int LAYOUT_INCOMINGCALLRINGING = 59;

  private static final int LAYOUT_INGELECCAMERALISTITEMUI = 60;

  /**
   * Id 61 is the only layout with two resource variants. Both variants share this one internal id
   * and are told apart only by the root view's tag.
   */
  private static final int LAYOUT_INGELECMAINPAGELAYOUT = 61;

  private static final int LAYOUT_LIVEROOMITEMLAYOUT = 62;

  private static final int LAYOUT_LIVEVIDEO2 = 63;

  private static final int LAYOUT_LOCALPLAYBACKCONVERTMP4 = 64;

  private static final int LAYOUT_LOCALPLAYBACKFRAGMENT = 65;

  private static final int LAYOUT_NEWCAMERALISTPAGE = 66;

  private static final int LAYOUT_NEWHOMECONTROLINFO = 67;

  private static final int LAYOUT_NEWHOMEMAINPAGEZWAVE = 68;

  private static final int LAYOUT_OTHERSETTINGSAWSSETTING = 69;

  private static final int LAYOUT_OTHERSETTINGSPRIVACYSETTING = 70;

  private static final int LAYOUT_POPUPDATEPICKER = 71;

  private static final int LAYOUT_REMOTEPLAYBACKFRAGMENT = 72;

  private static final int LAYOUT_REMOTEPLAYBACKLISTLAYOUT = 73;

  private static final int LAYOUT_ROOMSCHEDULEDETAIL = 74;

  private static final int LAYOUT_ROOMSCHEDULEPAGEVIEW = 75;

  private static final int LAYOUT_SCHEDULESELECTTIMELAYOUT = 76;

  private static final int LAYOUT_SCHEDULETIMEITEM = 77;

  private static final int LAYOUT_SIGNALSTRENGTHMESH = 78;

  private static final int LAYOUT_SORTCAMERALISTITEM = 79;

  private static final int LAYOUT_USERMANAGEMENTITEM = 80;

  private static final int LAYOUT_USERCODESERCHITEM = 81;

  private static final int LAYOUT_ZMOTEAIRSCENEDIALOG = 82;

  private static final int LAYOUT_ZWAVEASSOCIATIONITEMLAYOUT = 83;

  private static final int LAYOUT_ZWAVEASSOCIATIONLAYOUT = 84;

  private static final int LAYOUT_ZWAVEGROUPITEMUI = 85;

  private static final int LAYOUT_ZWAVEGROUPVIEW = 86;

  private static final int LAYOUT_ZWAVENEWGROUPITEMUI = 87;

  private static final int LAYOUT_ZWAVENEWINFOITEMUI = 88;

  private static final int LAYOUT_ZWAVENEWINFOVIEW = 89;

  private static final int LAYOUT_ZWAVENEWROOMITEMUI = 90;

  private static final int LAYOUT_ZWAVENEWROOMVIEW = 91;

  private static final int LAYOUT_ZWAVENEWSCENEITEMUI = 92;

  /**
   * Id 93 is the highest: (93 - 1) / 50 = 1. An id of 101 or more would give index 2, for which
   * getDataBinder's switch has no case, so such a layout would quietly get null.
   */
  private static final int LAYOUT_ZWAVENEWSCENEVIEW = 93;

  /**
   * Resource ids are ints assigned outside this class, so they are mapped to the dense 1..93 range
   * that the block split and the helper switches rely on. The capacity of 93 matches the 93 puts
   * below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(93);

  static {
    // Each put pairs one layout resource with its internal constant. A layout left out here makes
    // getDataBinder return null for it, even if a helper has a case. Put order doesn't affect
    // lookups, because SparseIntArray keeps its keys sorted, and a repeated key would keep only
    // the last value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_camera_list_item, LAYOUT_ABUSCAMERALISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page1, LAYOUT_ABUSDIRECTIONPAGE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page2, LAYOUT_ABUSDIRECTIONPAGE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page3, LAYOUT_ABUSDIRECTIONPAGE3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page4, LAYOUT_ABUSDIRECTIONPAGE4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page5, LAYOUT_ABUSDIRECTIONPAGE5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_direction_page6, LAYOUT_ABUSDIRECTIONPAGE6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_home_page_layout, LAYOUT_ABUSHOMEPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_other_admin_select, LAYOUT_ABUSOTHERADMINSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_other_network_select, LAYOUT_ABUSOTHERNETWORKSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_scene_if_than_when, LAYOUT_ABUSSCENEIFTHANWHEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_scene_item_ui, LAYOUT_ABUSSCENEITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.abus_zwave_scene_if_than_when, LAYOUT_ABUSZWAVESCENEIFTHANWHEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_abus_camera_list, LAYOUT_ACTIVITYABUSCAMERALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_backup_restore, LAYOUT_ACTIVITYBACKUPRESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_date_range_select, LAYOUT_ACTIVITYDATERANGESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_house_mode_with_hotkey, LAYOUT_ACTIVITYHOUSEMODEWITHHOTKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ingelec_camera_list, LAYOUT_ACTIVITYINGELECCAMERALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ltesetting, LAYOUT_ACTIVITYLTESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_s2_device_adding, LAYOUT_ACTIVITYS2DEVICEADDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sort_camera_list, LAYOUT_ACTIVITYSORTCAMERALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_detail, LAYOUT_ACTIVITYUSERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_management, LAYOUT_ACTIVITYUSERMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_zwave_reset, LAYOUT_ACTIVITYZWAVERESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.avir_extender_panel, LAYOUT_AVIREXTENDERPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calendarz_new, LAYOUT_CALENDARZNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_group_detail_item, LAYOUT_CAMERAGROUPDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_group_detail_item_for_pci, LAYOUT_CAMERAGROUPDETAILITEMFORPCI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_list_fragment_layout, LAYOUT_CAMERALISTFRAGMENTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_list_item, LAYOUT_CAMERALISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_list_item_for_pci, LAYOUT_CAMERALISTITEMFORPCI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_list_layout, LAYOUT_CAMERALISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_list_tab_wave, LAYOUT_CAMERALISTTABWAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.configuration_pill_button_item, LAYOUT_CONFIGURATIONPILLBUTTONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.configuration_setting_list, LAYOUT_CONFIGURATIONSETTINGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.configuration_silder_item, LAYOUT_CONFIGURATIONSILDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confio_main_page, LAYOUT_CONFIOMAINPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_brand, LAYOUT_DEVICEBRAND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_brand_model_select_layout, LAYOUT_DEVICEBRANDMODELSELECTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_model, LAYOUT_DEVICEMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_custom_layout, LAYOUT_DIALOGCUSTOMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doorbell_local_playback_fragment, LAYOUT_DOORBELLLOCALPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doorbell_playback_fragment, LAYOUT_DOORBELLPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doorbell_playback_list, LAYOUT_DOORBELLPLAYBACKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.doorbell_playback_list_layout, LAYOUT_DOORBELLPLAYBACKLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dropbox_playback_fragment, LAYOUT_DROPBOXPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.event_log_item, LAYOUT_EVENTLOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera_group_list, LAYOUT_FRAGMENTCAMERAGROUPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_camera_group_list_for_pci, LAYOUT_FRAGMENTCAMERAGROUPLISTFORPCI);
    // Last entry of the first block, id 50. A layout inserted before it in the sequence would
    // shift later ids and could push this one into the second helper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_s2_adding, LAYOUT_FRAGMENTS2ADDING);
    // First entry of the second block, id 51. Its lookup result leads getDataBinder to
    // internalGetViewDataBinding1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_s2_qr_code, LAYOUT_FRAGMENTS2QRCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gateway_event_history_layout, LAYOUT_GATEWAYEVENTHISTORYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hot_key_main, LAYOUT_HOTKEYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hotkey_init_dialog, LAYOUT_HOTKEYINITDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hotkey_item, LAYOUT_HOTKEYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hotkey_list_item_ui, LAYOUT_HOTKEYLISTITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.house_mode_with_hotkey_fragment, LAYOUT_HOUSEMODEWITHHOTKEYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incoming_call_layout, LAYOUT_INCOMINGCALLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incoming_call_ringing, LAYOUT_INCOMINGCALLRINGING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ingelec_camera_list_item_ui, LAYOUT_INGELECCAMERALISTITEMUI);
    // Only one entry is needed for ingelec_main_page_layout. Both of its variants share the same
    // resource id, and the tag tells them apart later.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ingelec_main_page_layout, LAYOUT_INGELECMAINPAGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_room_item_layout, LAYOUT_LIVEROOMITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_video2, LAYOUT_LIVEVIDEO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_playback_convert_mp4, LAYOUT_LOCALPLAYBACKCONVERTMP4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_playback_fragment, LAYOUT_LOCALPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_camera_list_page, LAYOUT_NEWCAMERALISTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_home_control_info, LAYOUT_NEWHOMECONTROLINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_home_main_page_zwave, LAYOUT_NEWHOMEMAINPAGEZWAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_settings_aws_setting, LAYOUT_OTHERSETTINGSAWSSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.other_settings_privacy_setting, LAYOUT_OTHERSETTINGSPRIVACYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_date_picker, LAYOUT_POPUPDATEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_playback_fragment, LAYOUT_REMOTEPLAYBACKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remote_playback_list_layout, LAYOUT_REMOTEPLAYBACKLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_schedule_detail, LAYOUT_ROOMSCHEDULEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_schedule_page_view, LAYOUT_ROOMSCHEDULEPAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_select_time_layout, LAYOUT_SCHEDULESELECTTIMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.schedule_time_item, LAYOUT_SCHEDULETIMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signal_strength_mesh, LAYOUT_SIGNALSTRENGTHMESH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sort_camera_list_item, LAYOUT_SORTCAMERALISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_management_item, LAYOUT_USERMANAGEMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.usercode_serch_item, LAYOUT_USERCODESERCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zmote_air_scene_dialog, LAYOUT_ZMOTEAIRSCENEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_association_item_layout, LAYOUT_ZWAVEASSOCIATIONITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_association_layout, LAYOUT_ZWAVEASSOCIATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_group_item_ui, LAYOUT_ZWAVEGROUPITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_group_view, LAYOUT_ZWAVEGROUPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_group_item_ui, LAYOUT_ZWAVENEWGROUPITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_info_item_ui, LAYOUT_ZWAVENEWINFOITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_info_view, LAYOUT_ZWAVENEWINFOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_room_item_ui, LAYOUT_ZWAVENEWROOMITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_room_view, LAYOUT_ZWAVENEWROOMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_scene_item_ui, LAYOUT_ZWAVENEWSCENEITEMUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zwave_new_scene_view, LAYOUT_ZWAVENEWSCENEVIEW);
  }

  /**
   * Handles internal ids 1 to 50. Each case accepts one exact tag of the form layout/<name>_0 and
   * builds that layout's binding with the given component and view. Any other tag, including a tag
   * that isn't a String, fails String.equals and ends in IllegalArgumentException naming the
   * layout and the received tag. An id with no case here leaves the switch and produces null.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // equals is called on the literal, not on the tag, so a null tag would simply not match
      // rather than throw NullPointerException. getDataBinder rejects null tags before reaching
      // this point anyway.
      case  LAYOUT_ABUSCAMERALISTITEM: {
        if ("layout/abus_camera_list_item_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusCameraListItemBindingImpl(component, view);
        }
        // Throwing here, not returning null, separates a known layout with the wrong tag from an
        // unknown layout, which getDataBinder reports as null. The message includes the received
        // tag to show what the root view actually carried.
        throw new IllegalArgumentException("The tag for abus_camera_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ABUSDIRECTIONPAGE1: {
        if ("layout/abus_direction_page1_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusDirectionPage1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_direction_page1 is invalid. Received: " + tag);
      }
      case  LAYOUT_ABUSDIRECTIONPAGE2: {
        if ("layout/abus_direction_page2_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusDirectionPage2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_direction_page2 is invalid. Received: " + tag);
      }
      case  LAYOUT_ABUSDIRECTIONPAGE3: {
        if ("layout/abus_direction_page3_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusDirectionPage3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_direction_page3 is invalid. Received: " + tag);
      }
      case  LAYOUT_ABUSDIRECTIONPAGE4: {
        if ("layout/abus_direction_page4_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusDirectionPage4BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_direction_page4 is invalid. Received: " + tag);
      }
      case  LAYOUT_ABUSDIRECTIONPAGE5: {
        if ("layout/abus_direction_page5_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusDirectionPage5BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_direction_page5 is invalid. Received: " + tag);
      }
      case  LAYOUT_ABUSDIRECTIONPAGE6: {
        if ("layout/abus_direction_page6_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusDirectionPage6BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_direction_page6 is invalid. Received: " + tag);
      }
      // Every case in this helper has a single literal. Only one of the 93 layouts, at id 61 in
      // the other helper, has more than one tag.
      case  LAYOUT_ABUSHOMEPAGELAYOUT: {
        if ("layout/abus_home_page_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusHomePageLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_home_page_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ABUSOTHERADMINSELECT: {
        if ("layout/abus_other_admin_select_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusOtherAdminSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_other_admin_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ABUSOTHERNETWORKSELECT: {
        if ("layout/abus_other_network_select_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusOtherNetworkSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_other_network_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ABUSSCENEIFTHANWHEN: {
        if ("layout/abus_scene_if_than_when_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusSceneIfThanWhenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_scene_if_than_when is invalid. Received: " + tag);
      }
      case  LAYOUT_ABUSSCENEITEMUI: {
        if ("layout/abus_scene_item_ui_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusSceneItemUiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_scene_item_ui is invalid. Received: " + tag);
      }
      case  LAYOUT_ABUSZWAVESCENEIFTHANWHEN: {
        if ("layout/abus_zwave_scene_if_than_when_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AbusZwaveSceneIfThanWhenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for abus_zwave_scene_if_than_when is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYABUSCAMERALIST: {
        if ("layout/activity_abus_camera_list_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ActivityAbusCameraListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_abus_camera_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBACKUPRESTORE: {
        if ("layout/activity_backup_restore_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ActivityBackupRestoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_backup_restore is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDATERANGESELECT: {
        if ("layout/activity_date_range_select_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ActivityDateRangeSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_date_range_select is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOUSEMODEWITHHOTKEY: {
        if ("layout/activity_house_mode_with_hotkey_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ActivityHouseModeWithHotkeyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_house_mode_with_hotkey is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINGELECCAMERALIST: {
        if ("layout/activity_ingelec_camera_list_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ActivityIngelecCameraListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ingelec_camera_list is invalid. Received: " + tag);
      }
      // The tag uses the resource name as it stands, activity_ltesetting. A tag built from any
      // other spelling falls through to the exception.
      case  LAYOUT_ACTIVITYLTESETTING: {
        if ("layout/activity_ltesetting_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ActivityLtesettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ltesetting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYS2DEVICEADDING: {
        if ("layout/activity_s2_device_adding_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ActivityS2DeviceAddingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_s2_device_adding is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSORTCAMERALIST: {
        if ("layout/activity_sort_camera_list_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ActivitySortCameraListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sort_camera_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERDETAIL: {
        if ("layout/activity_user_detail_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ActivityUserDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERMANAGEMENT: {
        if ("layout/activity_user_management_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ActivityUserManagementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_management is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYZWAVERESET: {
        if ("layout/activity_zwave_reset_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ActivityZwaveResetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_zwave_reset is invalid. Received: " + tag);
      }
      case  LAYOUT_AVIREXTENDERPANEL: {
        if ("layout/avir_extender_panel_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.AvirExtenderPanelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for avir_extender_panel is invalid. Received: " + tag);
      }
      // The binding class name comes from the resource name calendarz_new, and the tag must use
      // that same name.
      case  LAYOUT_CALENDARZNEW: {
        if ("layout/calendarz_new_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.CalendarzNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for calendarz_new is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERAGROUPDETAILITEM: {
        if ("layout/camera_group_detail_item_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.CameraGroupDetailItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for camera_group_detail_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERAGROUPDETAILITEMFORPCI: {
        if ("layout/camera_group_detail_item_for_pci_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.CameraGroupDetailItemForPciBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for camera_group_detail_item_for_pci is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERALISTFRAGMENTLAYOUT: {
        if ("layout/camera_list_fragment_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.CameraListFragmentLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for camera_list_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERALISTITEM: {
        if ("layout/camera_list_item_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.CameraListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for camera_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERALISTITEMFORPCI: {
        if ("layout/camera_list_item_for_pci_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.CameraListItemForPciBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for camera_list_item_for_pci is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERALISTLAYOUT: {
        if ("layout/camera_list_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.CameraListLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for camera_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CAMERALISTTABWAVE: {
        if ("layout/camera_list_tab_wave_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.CameraListTabWaveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for camera_list_tab_wave is invalid. Received: " + tag);
      }
      case  LAYOUT_CONFIGURATIONPILLBUTTONITEM: {
        if ("layout/configuration_pill_button_item_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ConfigurationPillButtonItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for configuration_pill_button_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONFIGURATIONSETTINGLIST: {
        if ("layout/configuration_setting_list_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ConfigurationSettingListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for configuration_setting_list is invalid. Received: " + tag);
      }
      // Tag, resource name and binding class all use the spelling silder. Renaming any one of them
      // alone breaks the match and this case throws.
      case  LAYOUT_CONFIGURATIONSILDERITEM: {
        if ("layout/configuration_silder_item_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ConfigurationSilderItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for configuration_silder_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CONFIOMAINPAGE: {
        if ("layout/confio_main_page_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ConfioMainPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for confio_main_page is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICEBRAND: {
        if ("layout/device_brand_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.DeviceBrandBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_brand is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICEBRANDMODELSELECTLAYOUT: {
        if ("layout/device_brand_model_select_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.DeviceBrandModelSelectLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_brand_model_select_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVICEMODEL: {
        if ("layout/device_model_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.DeviceModelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for device_model is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCUSTOMLAYOUT: {
        if ("layout/dialog_custom_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.DialogCustomLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DOORBELLLOCALPLAYBACKFRAGMENT: {
        if ("layout/doorbell_local_playback_fragment_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.DoorbellLocalPlaybackFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for doorbell_local_playback_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_DOORBELLPLAYBACKFRAGMENT: {
        if ("layout/doorbell_playback_fragment_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.DoorbellPlaybackFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for doorbell_playback_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_DOORBELLPLAYBACKLIST: {
        if ("layout/doorbell_playback_list_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.DoorbellPlaybackListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for doorbell_playback_list is invalid. Received: " + tag);
      }
      case  LAYOUT_DOORBELLPLAYBACKLISTLAYOUT: {
        if ("layout/doorbell_playback_list_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.DoorbellPlaybackListLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for doorbell_playback_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DROPBOXPLAYBACKFRAGMENT: {
        if ("layout/dropbox_playback_fragment_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.DropboxPlaybackFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dropbox_playback_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_EVENTLOGITEM: {
        if ("layout/event_log_item_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.EventLogItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for event_log_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCAMERAGROUPLIST: {
        if ("layout/fragment_camera_group_list_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.FragmentCameraGroupListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera_group_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCAMERAGROUPLISTFORPCI: {
        if ("layout/fragment_camera_group_list_for_pci_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.FragmentCameraGroupListForPciBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera_group_list_for_pci is invalid. Received: " + tag);
      }
      // Last case of this helper (id 50). With a matching tag, every case either returns a binding
      // or throws, so the null below is never reached for ids 1 to 50.
      case  LAYOUT_FRAGMENTS2ADDING: {
        if ("layout/fragment_s2_adding_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.FragmentS2AddingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_s2_adding is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case above. getDataBinder's block split never routes an
    // id outside 1..50 here.
    return null;
  }

  /**
   * Handles internal ids 51 to 93, following the same rules as internalGetViewDataBinding0: an
   * exact tag match builds the binding, a mismatch throws IllegalArgumentException, and an id
   * without a case returns null.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Id 51, the first id of this block; (51 - 1) / 50 = 1 is what sends it here.
      case  LAYOUT_FRAGMENTS2QRCODE: {
        if ("layout/fragment_s2_qr_code_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.FragmentS2QrCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_s2_qr_code is invalid. Received: " + tag);
      }
      case  LAYOUT_GATEWAYEVENTHISTORYLAYOUT: {
        if ("layout/gateway_event_history_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.GatewayEventHistoryLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for gateway_event_history_layout is invalid. Received: " + tag);
      }
      // The literal spells hot_key_main, unlike hotkey_init_dialog just below. A tag written as
      // layout/hotkey_main_0 would not match and would throw.
      case  LAYOUT_HOTKEYMAIN: {
        if ("layout/hot_key_main_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.HotKeyMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for hot_key_main is invalid. Received: " + tag);
      }
      case  LAYOUT_HOTKEYINITDIALOG: {
        if ("layout/hotkey_init_dialog_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.HotkeyInitDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for hotkey_init_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_HOTKEYITEM: {
        if ("layout/hotkey_item_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.HotkeyItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for hotkey_item is invalid. Received: " + tag);
      }
      case  LAYOUT_HOTKEYLISTITEMUI: {
        if ("layout/hotkey_list_item_ui_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.HotkeyListItemUiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for hotkey_list_item_ui is invalid. Received: " + tag);
      }
      case  LAYOUT_HOUSEMODEWITHHOTKEYFRAGMENT: {
        if ("layout/house_mode_with_hotkey_fragment_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.HouseModeWithHotkeyFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for house_mode_with_hotkey_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_INCOMINGCALLLAYOUT: {
        if ("layout/incoming_call_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.IncomingCallLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for incoming_call_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_INCOMINGCALLRINGING: {
        if ("layout/incoming_call_ringing_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.IncomingCallRingingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for incoming_call_ringing is invalid. Received: " + tag);
      }
      case  LAYOUT_INGELECCAMERALISTITEMUI: {
        if ("layout/ingelec_camera_list_item_ui_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.IngelecCameraListItemUiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for ingelec_camera_list_item_ui is invalid. Received: " + tag);
      }
      // This layout has a default resource and a smallest-width-600dp variant, and the root tag
      // records which one was inflated. Each variant gets its own binding class. Test order
      // doesn't matter, since a tag can equal at most one of the two literals.
      case  LAYOUT_INGELECMAINPAGELAYOUT: {
        if ("layout/ingelec_main_page_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.IngelecMainPageLayoutBindingImpl(component, view);
        }
        // The second accepted tag, for the sw600dp folder. It builds
        // IngelecMainPageLayoutBindingSw600dpImpl instead of the default
        // IngelecMainPageLayoutBindingImpl, so code holding the binding should not assume the
        // default class.
        if ("layout-sw600dp/ingelec_main_page_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.IngelecMainPageLayoutBindingSw600dpImpl(component, view);
        }
        // Thrown only when the tag matches neither variant. The message gives the shared layout
        // name, not a particular folder.
        throw new IllegalArgumentException("The tag for ingelec_main_page_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEROOMITEMLAYOUT: {
        if ("layout/live_room_item_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.LiveRoomItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for live_room_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEVIDEO2: {
        if ("layout/live_video2_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.LiveVideo2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for live_video2 is invalid. Received: " + tag);
      }
      case  LAYOUT_LOCALPLAYBACKCONVERTMP4: {
        if ("layout/local_playback_convert_mp4_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.LocalPlaybackConvertMp4BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for local_playback_convert_mp4 is invalid. Received: " + tag);
      }
      case  LAYOUT_LOCALPLAYBACKFRAGMENT: {
        if ("layout/local_playback_fragment_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.LocalPlaybackFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for local_playback_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWCAMERALISTPAGE: {
        if ("layout/new_camera_list_page_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.NewCameraListPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_camera_list_page is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWHOMECONTROLINFO: {
        if ("layout/new_home_control_info_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.NewHomeControlInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_home_control_info is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWHOMEMAINPAGEZWAVE: {
        if ("layout/new_home_main_page_zwave_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.NewHomeMainPageZwaveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_home_main_page_zwave is invalid. Received: " + tag);
      }
      case  LAYOUT_OTHERSETTINGSAWSSETTING: {
        if ("layout/other_settings_aws_setting_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.OtherSettingsAwsSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for other_settings_aws_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_OTHERSETTINGSPRIVACYSETTING: {
        if ("layout/other_settings_privacy_setting_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.OtherSettingsPrivacySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for other_settings_privacy_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_POPUPDATEPICKER: {
        if ("layout/popup_date_picker_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.PopupDatePickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_date_picker is invalid. Received: " + tag);
      }
      case  LAYOUT_REMOTEPLAYBACKFRAGMENT: {
        if ("layout/remote_playback_fragment_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.RemotePlaybackFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for remote_playback_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_REMOTEPLAYBACKLISTLAYOUT: {
        if ("layout/remote_playback_list_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.RemotePlaybackListLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for remote_playback_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMSCHEDULEDETAIL: {
        if ("layout/room_schedule_detail_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.RoomScheduleDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for room_schedule_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ROOMSCHEDULEPAGEVIEW: {
        if ("layout/room_schedule_page_view_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.RoomSchedulePageViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for room_schedule_page_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SCHEDULESELECTTIMELAYOUT: {
        if ("layout/schedule_select_time_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ScheduleSelectTimeLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for schedule_select_time_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SCHEDULETIMEITEM: {
        if ("layout/schedule_time_item_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ScheduleTimeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for schedule_time_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SIGNALSTRENGTHMESH: {
        if ("layout/signal_strength_mesh_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.SignalStrengthMeshBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for signal_strength_mesh is invalid. Received: " + tag);
      }
      case  LAYOUT_SORTCAMERALISTITEM: {
        if ("layout/sort_camera_list_item_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.SortCameraListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sort_camera_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_USERMANAGEMENTITEM: {
        if ("layout/user_management_item_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.UserManagementItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for user_management_item is invalid. Received: " + tag);
      }
      // Tag, resource and binding class use the spelling serch, and matching depends on it being
      // the same in all three.
      case  LAYOUT_USERCODESERCHITEM: {
        if ("layout/usercode_serch_item_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.UsercodeSerchItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for usercode_serch_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ZMOTEAIRSCENEDIALOG: {
        if ("layout/zmote_air_scene_dialog_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZmoteAirSceneDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zmote_air_scene_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ZWAVEASSOCIATIONITEMLAYOUT: {
        if ("layout/zwave_association_item_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZwaveAssociationItemLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zwave_association_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ZWAVEASSOCIATIONLAYOUT: {
        if ("layout/zwave_association_layout_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZwaveAssociationLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zwave_association_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ZWAVEGROUPITEMUI: {
        if ("layout/zwave_group_item_ui_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZwaveGroupItemUiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zwave_group_item_ui is invalid. Received: " + tag);
      }
      case  LAYOUT_ZWAVEGROUPVIEW: {
        if ("layout/zwave_group_view_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZwaveGroupViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zwave_group_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ZWAVENEWGROUPITEMUI: {
        if ("layout/zwave_new_group_item_ui_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZwaveNewGroupItemUiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zwave_new_group_item_ui is invalid. Received: " + tag);
      }
      case  LAYOUT_ZWAVENEWINFOITEMUI: {
        if ("layout/zwave_new_info_item_ui_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZwaveNewInfoItemUiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zwave_new_info_item_ui is invalid. Received: " + tag);
      }
      case  LAYOUT_ZWAVENEWINFOVIEW: {
        if ("layout/zwave_new_info_view_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZwaveNewInfoViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zwave_new_info_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ZWAVENEWROOMITEMUI: {
        if ("layout/zwave_new_room_item_ui_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZwaveNewRoomItemUiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zwave_new_room_item_ui is invalid. Received: " + tag);
      }
      case  LAYOUT_ZWAVENEWROOMVIEW: {
        if ("layout/zwave_new_room_view_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZwaveNewRoomViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zwave_new_room_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ZWAVENEWSCENEITEMUI: {
        if ("layout/zwave_new_scene_item_ui_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZwaveNewSceneItemUiBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zwave_new_scene_item_ui is invalid. Received: " + tag);
      }
      // Last case overall (id 93). Every id from 51 to 93 has a case in this helper.
      case  LAYOUT_ZWAVENEWSCENEVIEW: {
        if ("layout/zwave_new_scene_view_0".equals(tag)) {
          return new com.cydenex.mCamView2.databinding.ZwaveNewSceneViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zwave_new_scene_view is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case above. getDataBinder's block split never routes an
    // id outside 51..93 here.
    return null;
  }

  /**
   * Builds the binding for one inflated root view. Example: a resource mapped to LAYOUT_HOTKEYMAIN
   * (53) gives (53 - 1) / 50 = 1 and goes to internalGetViewDataBinding1, while LAYOUT_DEVICEBRAND
   * (38) gives 37 / 50 = 0 and goes to internalGetViewDataBinding0. Returns null for layouts
   * missing from the lookup table and throws for a mapped layout whose root view has no tag or a
   * tag that matches no variant.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, and no internal constant is 0, so the test
    // below cleanly separates mapped layouts from unmapped ones.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is what the helpers match against. For the one layout with two variants, it also
      // decides which binding class gets built.
      final Object tag = view.getTag();
      if(tag == null) {
        // A mapped layout whose root has no tag is reported as an error rather than as an unknown
        // layout, so the caller learns that the view doesn't carry the tag the helpers need.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split across helper methods in blocks of 50
      int methodIndex = (localizedLayoutId - 1) / 50;
      // For ids 1 to 93 only indices 0 and 1 can occur. Any other index leaves the switch and
      // falls to the final null.
      switch(methodIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Unmapped layout ids end here. A null result tells the caller this mapper doesn't handle that
    // layout.
    return null;
  }

  /**
   * Variant for a binding built over several root views. A null or empty array returns null before
   * any lookup. For a mapped id, only views[0] is checked for a tag, and a missing one throws. The
   * switch that follows has no cases, so every id, mapped or not, ends in the final null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The other views in the array aren't inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to a layout resource id. A null tag returns 0 before the map
   * is touched, and an unknown tag also gives 0. Both ingelec_main_page_layout tags map to the
   * same resource id, so the result can't tell the two variants apart.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup triggers its class initialization, which fills the
    // map. Later calls reuse the same map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // HashMap.get returns null for an unknown key. Unboxing that null directly would throw
    // NullPointerException, so it is mapped to 0 first.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding-variable id into its name through InnerBrLookup. Ids 0 to 15 have
   * names, and any other id returns null because SparseArray.get returns null for a missing key.
   * Example: 3 gives viewmodel and 11 gives viewModel, names that differ only in case, so callers
   * must compare them exactly.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Reading InnerBrLookup.sKeys here is what first builds that table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh one-element list on each call, holding a new mapper from the data binding
   * library's baseAdapters package. This lets the library consult that mapper alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single element added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class for variable names. Java initializes a nested class only on first use, so this
   * table is built on the first convertBrIdToString call, not when the outer class loads. Keys are
   * contiguous from 0 to 15.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Id 0 is named _all, which the data binding library uses to mean that all properties have
      // changed.
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "adapter");
      // viewmodel (3), viewmodelLeaen (6), viewmodelControl (10) and viewModel (11) are four
      // distinct names, and each id maps back to exactly one of them.
      sKeys.put(3, "viewmodel");
      sKeys.put(4, "listener");
      sKeys.put(5, "isShowNavigateBar");
      sKeys.put(6, "viewmodelLeaen");
      sKeys.put(7, "editing");
      sKeys.put(8, "CameraData");
      sKeys.put(9, "listdata");
      sKeys.put(10, "viewmodelControl");
      sKeys.put(11, "viewModel");
      sKeys.put(12, "cameraIntegrationInfo");
      sKeys.put(13, "sensor");
      sKeys.put(14, "groupInfo");
      sKeys.put(15, "cameraInfo");
    }
  }

  /**
   * Holder class for the tag-to-resource map, filled on the first getLayoutId call through the
   * same on-first-use class initialization. It holds 94 entries: one per layout, plus a second tag
   * for ingelec_main_page_layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(94);

    static {
      // Keys here are exactly the tag literals the helper methods test. Changing a tag in one
      // place but not the other makes getLayoutId and getDataBinder disagree about the same view.
      sKeys.put("layout/abus_camera_list_item_0", com.cydenex.mCamView2.R.layout.abus_camera_list_item);
      sKeys.put("layout/abus_direction_page1_0", com.cydenex.mCamView2.R.layout.abus_direction_page1);
      sKeys.put("layout/abus_direction_page2_0", com.cydenex.mCamView2.R.layout.abus_direction_page2);
      sKeys.put("layout/abus_direction_page3_0", com.cydenex.mCamView2.R.layout.abus_direction_page3);
      sKeys.put("layout/abus_direction_page4_0", com.cydenex.mCamView2.R.layout.abus_direction_page4);
      sKeys.put("layout/abus_direction_page5_0", com.cydenex.mCamView2.R.layout.abus_direction_page5);
      sKeys.put("layout/abus_direction_page6_0", com.cydenex.mCamView2.R.layout.abus_direction_page6);
      sKeys.put("layout/abus_home_page_layout_0", com.cydenex.mCamView2.R.layout.abus_home_page_layout);
      sKeys.put("layout/abus_other_admin_select_0", com.cydenex.mCamView2.R.layout.abus_other_admin_select);
      sKeys.put("layout/abus_other_network_select_0", com.cydenex.mCamView2.R.layout.abus_other_network_select);
      sKeys.put("layout/abus_scene_if_than_when_0", com.cydenex.mCamView2.R.layout.abus_scene_if_than_when);
      sKeys.put("layout/abus_scene_item_ui_0", com.cydenex.mCamView2.R.layout.abus_scene_item_ui);
      sKeys.put("layout/abus_zwave_scene_if_than_when_0", com.cydenex.mCamView2.R.layout.abus_zwave_scene_if_than_when);
      sKeys.put("layout/activity_abus_camera_list_0", com.cydenex.mCamView2.R.layout.activity_abus_camera_list);
      sKeys.put("layout/activity_backup_restore_0", com.cydenex.mCamView2.R.layout.activity_backup_restore);
      sKeys.put("layout/activity_date_range_select_0", com.cydenex.mCamView2.R.layout.activity_date_range_select);
      sKeys.put("layout/activity_house_mode_with_hotkey_0", com.cydenex.mCamView2.R.layout.activity_house_mode_with_hotkey);
      sKeys.put("layout/activity_ingelec_camera_list_0", com.cydenex.mCamView2.R.layout.activity_ingelec_camera_list);
      sKeys.put("layout/activity_ltesetting_0", com.cydenex.mCamView2.R.layout.activity_ltesetting);
      sKeys.put("layout/activity_s2_device_adding_0", com.cydenex.mCamView2.R.layout.activity_s2_device_adding);
      sKeys.put("layout/activity_sort_camera_list_0", com.cydenex.mCamView2.R.layout.activity_sort_camera_list);
      sKeys.put("layout/activity_user_detail_0", com.cydenex.mCamView2.R.layout.activity_user_detail);
      sKeys.put("layout/activity_user_management_0", com.cydenex.mCamView2.R.layout.activity_user_management);
      sKeys.put("layout/activity_zwave_reset_0", com.cydenex.mCamView2.R.layout.activity_zwave_reset);
      sKeys.put("layout/avir_extender_panel_0", com.cydenex.mCamView2.R.layout.avir_extender_panel);
      sKeys.put("layout/calendarz_new_0", com.cydenex.mCamView2.R.layout.calendarz_new);
      sKeys.put("layout/camera_group_detail_item_0", com.cydenex.mCamView2.R.layout.camera_group_detail_item);
      sKeys.put("layout/camera_group_detail_item_for_pci_0", com.cydenex.mCamView2.R.layout.camera_group_detail_item_for_pci);
      sKeys.put("layout/camera_list_fragment_layout_0", com.cydenex.mCamView2.R.layout.camera_list_fragment_layout);
      sKeys.put("layout/camera_list_item_0", com.cydenex.mCamView2.R.layout.camera_list_item);
      sKeys.put("layout/camera_list_item_for_pci_0", com.cydenex.mCamView2.R.layout.camera_list_item_for_pci);
      sKeys.put("layout/camera_list_layout_0", com.cydenex.mCamView2.R.layout.camera_list_layout);
      sKeys.put("layout/camera_list_tab_wave_0", com.cydenex.mCamView2.R.layout.camera_list_tab_wave);
      sKeys.put("layout/configuration_pill_button_item_0", com.cydenex.mCamView2.R.layout.configuration_pill_button_item);
      sKeys.put("layout/configuration_setting_list_0", com.cydenex.mCamView2.R.layout.configuration_setting_list);
      sKeys.put("layout/configuration_silder_item_0", com.cydenex.mCamView2.R.layout.configuration_silder_item);
      sKeys.put("layout/confio_main_page_0", com.cydenex.mCamView2.R.layout.confio_main_page);
      sKeys.put("layout/device_brand_0", com.cydenex.mCamView2.R.layout.device_brand);
      sKeys.put("layout/device_brand_model_select_layout_0", com.cydenex.mCamView2.R.layout.device_brand_model_select_layout);
      sKeys.put("layout/device_model_0", com.cydenex.mCamView2.R.layout.device_model);
      sKeys.put("layout/dialog_custom_layout_0", com.cydenex.mCamView2.R.layout.dialog_custom_layout);
      sKeys.put("layout/doorbell_local_playback_fragment_0", com.cydenex.mCamView2.R.layout.doorbell_local_playback_fragment);
      sKeys.put("layout/doorbell_playback_fragment_0", com.cydenex.mCamView2.R.layout.doorbell_playback_fragment);
      sKeys.put("layout/doorbell_playback_list_0", com.cydenex.mCamView2.R.layout.doorbell_playback_list);
      sKeys.put("layout/doorbell_playback_list_layout_0", com.cydenex.mCamView2.R.layout.doorbell_playback_list_layout);
      sKeys.put("layout/dropbox_playback_fragment_0", com.cydenex.mCamView2.R.layout.dropbox_playback_fragment);
      sKeys.put("layout/event_log_item_0", com.cydenex.mCamView2.R.layout.event_log_item);
      sKeys.put("layout/fragment_camera_group_list_0", com.cydenex.mCamView2.R.layout.fragment_camera_group_list);
      sKeys.put("layout/fragment_camera_group_list_for_pci_0", com.cydenex.mCamView2.R.layout.fragment_camera_group_list_for_pci);
      sKeys.put("layout/fragment_s2_adding_0", com.cydenex.mCamView2.R.layout.fragment_s2_adding);
      sKeys.put("layout/fragment_s2_qr_code_0", com.cydenex.mCamView2.R.layout.fragment_s2_qr_code);
      sKeys.put("layout/gateway_event_history_layout_0", com.cydenex.mCamView2.R.layout.gateway_event_history_layout);
      sKeys.put("layout/hot_key_main_0", com.cydenex.mCamView2.R.layout.hot_key_main);
      sKeys.put("layout/hotkey_init_dialog_0", com.cydenex.mCamView2.R.layout.hotkey_init_dialog);
      sKeys.put("layout/hotkey_item_0", com.cydenex.mCamView2.R.layout.hotkey_item);
      sKeys.put("layout/hotkey_list_item_ui_0", com.cydenex.mCamView2.R.layout.hotkey_list_item_ui);
      sKeys.put("layout/house_mode_with_hotkey_fragment_0", com.cydenex.mCamView2.R.layout.house_mode_with_hotkey_fragment);
      sKeys.put("layout/incoming_call_layout_0", com.cydenex.mCamView2.R.layout.incoming_call_layout);
      sKeys.put("layout/incoming_call_ringing_0", com.cydenex.mCamView2.R.layout.incoming_call_ringing);
      sKeys.put("layout/ingelec_camera_list_item_ui_0", com.cydenex.mCamView2.R.layout.ingelec_camera_list_item_ui);
      // The default variant's tag for ingelec_main_page_layout.
      sKeys.put("layout/ingelec_main_page_layout_0", com.cydenex.mCamView2.R.layout.ingelec_main_page_layout);
      // The sw600dp tag maps to the same resource id as the line above. Looking up either tag
      // returns that layout, while getDataBinder still builds a different class for each.
      sKeys.put("layout-sw600dp/ingelec_main_page_layout_0", com.cydenex.mCamView2.R.layout.ingelec_main_page_layout);
      sKeys.put("layout/live_room_item_layout_0", com.cydenex.mCamView2.R.layout.live_room_item_layout);
      sKeys.put("layout/live_video2_0", com.cydenex.mCamView2.R.layout.live_video2);
      sKeys.put("layout/local_playback_convert_mp4_0", com.cydenex.mCamView2.R.layout.local_playback_convert_mp4);
      sKeys.put("layout/local_playback_fragment_0", com.cydenex.mCamView2.R.layout.local_playback_fragment);
      sKeys.put("layout/new_camera_list_page_0", com.cydenex.mCamView2.R.layout.new_camera_list_page);
      sKeys.put("layout/new_home_control_info_0", com.cydenex.mCamView2.R.layout.new_home_control_info);
      sKeys.put("layout/new_home_main_page_zwave_0", com.cydenex.mCamView2.R.layout.new_home_main_page_zwave);
      sKeys.put("layout/other_settings_aws_setting_0", com.cydenex.mCamView2.R.layout.other_settings_aws_setting);
      sKeys.put("layout/other_settings_privacy_setting_0", com.cydenex.mCamView2.R.layout.other_settings_privacy_setting);
      sKeys.put("layout/popup_date_picker_0", com.cydenex.mCamView2.R.layout.popup_date_picker);
      sKeys.put("layout/remote_playback_fragment_0", com.cydenex.mCamView2.R.layout.remote_playback_fragment);
      sKeys.put("layout/remote_playback_list_layout_0", com.cydenex.mCamView2.R.layout.remote_playback_list_layout);
      sKeys.put("layout/room_schedule_detail_0", com.cydenex.mCamView2.R.layout.room_schedule_detail);
      sKeys.put("layout/room_schedule_page_view_0", com.cydenex.mCamView2.R.layout.room_schedule_page_view);
      sKeys.put("layout/schedule_select_time_layout_0", com.cydenex.mCamView2.R.layout.schedule_select_time_layout);
      sKeys.put("layout/schedule_time_item_0", com.cydenex.mCamView2.R.layout.schedule_time_item);
      sKeys.put("layout/signal_strength_mesh_0", com.cydenex.mCamView2.R.layout.signal_strength_mesh);
      sKeys.put("layout/sort_camera_list_item_0", com.cydenex.mCamView2.R.layout.sort_camera_list_item);
      sKeys.put("layout/user_management_item_0", com.cydenex.mCamView2.R.layout.user_management_item);
      sKeys.put("layout/usercode_serch_item_0", com.cydenex.mCamView2.R.layout.usercode_serch_item);
      sKeys.put("layout/zmote_air_scene_dialog_0", com.cydenex.mCamView2.R.layout.zmote_air_scene_dialog);
      sKeys.put("layout/zwave_association_item_layout_0", com.cydenex.mCamView2.R.layout.zwave_association_item_layout);
      sKeys.put("layout/zwave_association_layout_0", com.cydenex.mCamView2.R.layout.zwave_association_layout);
      sKeys.put("layout/zwave_group_item_ui_0", com.cydenex.mCamView2.R.layout.zwave_group_item_ui);
      sKeys.put("layout/zwave_group_view_0", com.cydenex.mCamView2.R.layout.zwave_group_view);
      sKeys.put("layout/zwave_new_group_item_ui_0", com.cydenex.mCamView2.R.layout.zwave_new_group_item_ui);
      sKeys.put("layout/zwave_new_info_item_ui_0", com.cydenex.mCamView2.R.layout.zwave_new_info_item_ui);
      sKeys.put("layout/zwave_new_info_view_0", com.cydenex.mCamView2.R.layout.zwave_new_info_view);
      sKeys.put("layout/zwave_new_room_item_ui_0", com.cydenex.mCamView2.R.layout.zwave_new_room_item_ui);
      sKeys.put("layout/zwave_new_room_view_0", com.cydenex.mCamView2.R.layout.zwave_new_room_view);
      sKeys.put("layout/zwave_new_scene_item_ui_0", com.cydenex.mCamView2.R.layout.zwave_new_scene_item_ui);
      // Last entry, for id 93's layout. Every resource put into INTERNAL_LAYOUT_ID_LOOKUP also has
      // at least one tag here, so the forward and reverse lookups cover the same 93 layouts.
      sKeys.put("layout/zwave_new_scene_view_0", com.cydenex.mCamView2.R.layout.zwave_new_scene_view);
    }
  }
}
