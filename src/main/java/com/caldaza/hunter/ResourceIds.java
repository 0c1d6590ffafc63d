/*
 * Holds one public static final int for each listed string resource id, each copied from the
 * generated R.string class under the same name, so other code can reach the ids through
 * ResourceIds. The fields hold ids, not text. The text comes from resolving an id through an
 * Android Context or Resources, which picks the variant for the current configuration, such as the
 * locale. The class has no methods and no mutable state, and each value is set once when the class
 * is initialized.
 */
package com.caldaza.hunter;

public final class ResourceIds
{
  /**
   * Every field here follows the same rule: its name matches an R.string entry exactly. If that
   * string resource is renamed or deleted, this class stops compiling until the field is changed
   * to match.
   */
  public static final int no_btn_label = R.string.no_btn_label;

  /**
   * The value is an int id, not text. Passing it to an API that takes a resource id, such as
   * Context.getString(int), yields the string. Concatenating it into a String yields only its
   * decimal digits.
   */
  public static final int base_connect_now = R.string.base_connect_now;

  public static final int base_connect_latter = R.string.base_connect_latter;

  /**
   * The code looks each field up by name, so the order of fields in this class has no meaning to
   * it.
   */
  public static final int yes_btn_label = R.string.yes_btn_label;

  public static final int rate_app_desc = R.string.rate_app_desc;

  /**
   * The ids from shop_buy_coin through get_free_coin_tip are each a separate resource, so editing
   * one entry's text leaves the others unchanged.
   */
  public static final int shop_buy_coin = R.string.shop_buy_coin;

  public static final int shop_buy_stone = R.string.shop_buy_stone;

  public static final int buy_coin_sucess_tip = R.string.buy_coin_sucess_tip;

  public static final int buy_diamond_sucess_tip = R.string.buy_diamond_sucess_tip;

  public static final int get_free_diamond_tip = R.string.get_free_diamond_tip;

  public static final int get_free_coin_tip = R.string.get_free_coin_tip;

  /**
   * The pay_ and billing ids run through restoring_transactions. Only the id is held here, so any
   * format arguments a string may take are supplied where it is resolved.
   */
  public static final int pay_channel_label = R.string.pay_channel_label;

  public static final int pay_by_google_label = R.string.pay_by_google_label;

  public static final int pay_by_paypal_label = R.string.pay_by_paypal_label;

  public static final int pay_by_papaya_label = R.string.pay_by_papaya_label;

  public static final int paypal_billing_not_supported_message = R.string.paypal_billing_not_supported_message;

  public static final int billing_not_supported_title = R.string.billing_not_supported_title;

  public static final int billing_not_supported_message = R.string.billing_not_supported_message;

  public static final int cannot_connect_title = R.string.cannot_connect_title;

  public static final int cannot_connect_message = R.string.cannot_connect_message;

  public static final int restoring_transactions = R.string.restoring_transactions;

  public static final int tip_charge_success = R.string.tip_charge_success;

  /**
   * As plain ints, these ids can be stored or passed between methods without holding a Context;
   * one is needed only at the point of resolution.
   */
  public static final int welcome = R.string.welcome;

  public static final int learn_more = R.string.learn_more;

  public static final int help_url = R.string.help_url;

  public static final int buy = R.string.buy;

  public static final int edit_payload = R.string.edit_payload;

  public static final int select_item = R.string.select_item;

  /**
   * app_name holds the same int as R.string.app_name, so comparisons between the two match.
   */
  public static final int app_name = R.string.app_name;

  /**
   * The share_msg variants and share_msg_city are distinct ids. Code that chooses among them must
   * pass the chosen field's value, because this class gives no lookup by name.
   */
  public static final int share_msg = R.string.share_msg;

  public static final int share_msg_score = R.string.share_msg_score;

  public static final int share_msg_score_mode = R.string.share_msg_score_mode;

  public static final int share_msg_level = R.string.share_msg_level;

  public static final int share_msg_level_mode = R.string.share_msg_level_mode;

  public static final int share_msg_city = R.string.share_msg_city;

  /**
   * From here on, most names begin with ppy_. They are ordinary string ids like the rest and need
   * the same Context-based resolution.
   */
  public static final int ppy_Papayafriends = R.string.ppy_Papayafriends;

  public static final int ppy_addim = R.string.ppy_addim;

  public static final int ppy_addimuser = R.string.ppy_addimuser;

  public static final int ppy_addimpass = R.string.ppy_addimpass;

  public static final int ppy_messages = R.string.ppy_messages;

  public static final int ppy_loginim = R.string.ppy_loginim;

  public static final int ppy_avatarbar_empty = R.string.ppy_avatarbar_empty;

  public static final int ppy_avatarbar_items_load_fail = R.string.ppy_avatarbar_items_load_fail;

  public static final int ppy_alert_button_ok = R.string.ppy_alert_button_ok;

  /**
   * ppy_lang is mirrored under its exact resource name, and nothing in this class reads its
   * content.
   */
  public static final int ppy_lang = R.string.ppy_lang;

  public static final int ppy_web_default_title = R.string.ppy_web_default_title;

  public static final int ppy_web_loading = R.string.ppy_web_loading;

  public static final int ppy_web_loading_timeout = R.string.ppy_web_loading_timeout;

  public static final int ppy_web_updating = R.string.ppy_web_updating;

  public static final int ppy_web_hp_title = R.string.ppy_web_hp_title;

  public static final int ppy_web_hp_camera = R.string.ppy_web_hp_camera;

  public static final int ppy_web_hp_pictures = R.string.ppy_web_hp_pictures;

  public static final int ppy_web_hp_papaya = R.string.ppy_web_hp_papaya;

  public static final int ppy_web_selector_title = R.string.ppy_web_selector_title;

  public static final int ppy_web_up_photo_title = R.string.ppy_web_up_photo_title;

  public static final int ppy_web_up_photo_camera = R.string.ppy_web_up_photo_camera;

  public static final int ppy_web_up_photo_pictures = R.string.ppy_web_up_photo_pictures;

  public static final int ppy_web_login_top_title = R.string.ppy_web_login_top_title;

  public static final int ppy_web_login_sub_title = R.string.ppy_web_login_sub_title;

  /**
   * ppy_base_ok, ppy_base_cancel and the later ppy_base_yes and ppy_base_no are separate resources
   * from yes_btn_label and no_btn_label, so each keeps its own translated text.
   */
  public static final int ppy_base_ok = R.string.ppy_base_ok;

  public static final int ppy_base_cancel = R.string.ppy_base_cancel;

  public static final int ppy_base_camera_post = R.string.ppy_base_camera_post;

  public static final int ppy_base_camera_posthome = R.string.ppy_base_camera_posthome;

  public static final int ppy_base_camera_postsend = R.string.ppy_base_camera_postsend;

  /**
   * The number in each ppy_base_menu_ name is part of the name only. These ids cannot be reached
   * by index, so a caller must name the field it needs.
   */
  public static final int ppy_base_menu_0 = R.string.ppy_base_menu_0;

  public static final int ppy_base_menu_1 = R.string.ppy_base_menu_1;

  public static final int ppy_base_menu_2 = R.string.ppy_base_menu_2;

  public static final int ppy_base_menu_3 = R.string.ppy_base_menu_3;

  public static final int ppy_base_menu_4 = R.string.ppy_base_menu_4;

  public static final int ppy_base_menu_5 = R.string.ppy_base_menu_5;

  public static final int ppy_base_menu_7 = R.string.ppy_base_menu_7;

  public static final int ppy_base_menu_8 = R.string.ppy_base_menu_8;

  public static final int ppy_base_menu_9 = R.string.ppy_base_menu_9;

  public static final int ppy_web_camera_menu_save = R.string.ppy_web_camera_menu_save;

  public static final int ppy_web_camera_menu_restart = R.string.ppy_web_camera_menu_restart;

  public static final int ppy_base_connect = R.string.ppy_base_connect;

  public static final int ppy_base_login = R.string.ppy_base_login;

  public static final int ppy_base_tryconnect = R.string.ppy_base_tryconnect;

  public static final int ppy_base_reconnect = R.string.ppy_base_reconnect;

  public static final int ppy_base_stilllogin = R.string.ppy_base_stilllogin;

  public static final int ppy_base_stillloginretry = R.string.ppy_base_stillloginretry;

  public static final int ppy_base_yes = R.string.ppy_base_yes;

  public static final int ppy_base_no = R.string.ppy_base_no;

  public static final int ppy_base_login_retry = R.string.ppy_base_login_retry;

  public static final int ppy_base_login_exit = R.string.ppy_base_login_exit;

  public static final int ppy_base_entry_clear = R.string.ppy_base_entry_clear;

  public static final int ppy_base_entry_wait = R.string.ppy_base_entry_wait;

  public static final int ppy_base_folder_name = R.string.ppy_base_folder_name;

  public static final int ppy_base_notify_pmail = R.string.ppy_base_notify_pmail;

  public static final int ppy_base_notify_mailtip = R.string.ppy_base_notify_mailtip;

  public static final int ppy_base_fpapaya = R.string.ppy_base_fpapaya;

  public static final int ppy_base_conlost = R.string.ppy_base_conlost;

  public static final int ppy_base_reward = R.string.ppy_base_reward;

  public static final int ppy_base_loginfail = R.string.ppy_base_loginfail;

  public static final int ppy_base_failreason = R.string.ppy_base_failreason;

  public static final int ppy_base_failreason1 = R.string.ppy_base_failreason1;

  public static final int ppy_base_failreason2 = R.string.ppy_base_failreason2;

  public static final int ppy_base_actmore = R.string.ppy_base_actmore;

  public static final int ppy_base_actsend = R.string.ppy_base_actsend;

  public static final int ppy_base_actmatch = R.string.ppy_base_actmatch;

  public static final int ppy_base_changephone = R.string.ppy_base_changephone;

  public static final int ppy_base_notlogin = R.string.ppy_base_notlogin;

  public static final int ppy_base_numexist = R.string.ppy_base_numexist;

  public static final int ppy_base_changefail = R.string.ppy_base_changefail;

  public static final int ppy_base_enter = R.string.ppy_base_enter;

  public static final int ppy_base_exit = R.string.ppy_base_exit;

  public static final int ppy_base_kickout = R.string.ppy_base_kickout;

  public static final int ppy_base_meout = R.string.ppy_base_meout;

  /**
   * The ppy_base_status_ ids here and the ppy_state_ ids further down are different resources, so
   * code that shows a status must pick from the set it was written against.
   */
  public static final int ppy_base_status_offline = R.string.ppy_base_status_offline;

  public static final int ppy_base_status_online = R.string.ppy_base_status_online;

  public static final int ppy_base_status_busy = R.string.ppy_base_status_busy;

  public static final int ppy_base_newcontact = R.string.ppy_base_newcontact;

  public static final int ppy_base_title_notlogin = R.string.ppy_base_title_notlogin;

  public static final int ppy_base_exit_confirm = R.string.ppy_base_exit_confirm;

  public static final int ppy_aim = R.string.ppy_aim;

  public static final int ppy_gtalk = R.string.ppy_gtalk;

  public static final int ppy_msn = R.string.ppy_msn;

  public static final int ppy_yahoo = R.string.ppy_yahoo;

  public static final int ppy_icq = R.string.ppy_icq;

  public static final int ppy_error = R.string.ppy_error;

  public static final int ppy_chat_addphonebook = R.string.ppy_chat_addphonebook;

  public static final int ppy_chatgroup = R.string.ppy_chatgroup;

  public static final int ppy_chatroom = R.string.ppy_chatroom;

  public static final int ppy_pass_empty_tip = R.string.ppy_pass_empty_tip;

  public static final int ppy_name_empty_tip = R.string.ppy_name_empty_tip;

  public static final int ppy_users = R.string.ppy_users;

  public static final int ppy_block = R.string.ppy_block;

  public static final int ppy_unblock = R.string.ppy_unblock;

  public static final int ppy_fromcamera = R.string.ppy_fromcamera;

  public static final int ppy_fromlocal = R.string.ppy_fromlocal;

  public static final int ppy_kick_confirm = R.string.ppy_kick_confirm;

  public static final int ppy_group_block_tip = R.string.ppy_group_block_tip;

  public static final int ppy_sentphoto = R.string.ppy_sentphoto;

  public static final int ppy_click_to_view = R.string.ppy_click_to_view;

  public static final int ppy_friendim = R.string.ppy_friendim;

  public static final int ppy_group_disband_confirm = R.string.ppy_group_disband_confirm;

  public static final int ppy_disband = R.string.ppy_disband;

  public static final int ppy_manage_group = R.string.ppy_manage_group;

  public static final int ppy_group_invite_friends = R.string.ppy_group_invite_friends;

  public static final int ppy_group_delete_member = R.string.ppy_group_delete_member;

  public static final int ppy_me = R.string.ppy_me;

  public static final int ppy_member = R.string.ppy_member;

  public static final int ppy_administrator = R.string.ppy_administrator;

  public static final int ppy_manage_member = R.string.ppy_manage_member;

  public static final int ppy_state_online = R.string.ppy_state_online;

  public static final int ppy_state_idle = R.string.ppy_state_idle;

  public static final int ppy_state_busy = R.string.ppy_state_busy;

  public static final int ppy_state_offline = R.string.ppy_state_offline;

  public static final int ppy_call_friends = R.string.ppy_call_friends;

  public static final int ppy_sms_friends = R.string.ppy_sms_friends;

  public static final int ppy_edit_friends = R.string.ppy_edit_friends;

  public static final int ppy_logoff_confirm = R.string.ppy_logoff_confirm;

  public static final int ppy_im_delete_confirm = R.string.ppy_im_delete_confirm;

  public static final int ppy_login_fail = R.string.ppy_login_fail;

  public static final int ppy_accept_roomrule = R.string.ppy_accept_roomrule;

  public static final int ppy_chattingnow = R.string.ppy_chattingnow;

  public static final int ppy_friend_chatroom = R.string.ppy_friend_chatroom;

  public static final int ppy_friend_chatgroup = R.string.ppy_friend_chatgroup;

  public static final int ppy_create = R.string.ppy_create;

  public static final int ppy_search = R.string.ppy_search;

  public static final int ppy_leave = R.string.ppy_leave;

  public static final int ppy_done = R.string.ppy_done;

  public static final int ppy_createnew = R.string.ppy_createnew;

  public static final int ppy_signin = R.string.ppy_signin;

  public static final int ppy_friend_login = R.string.ppy_friend_login;

  public static final int ppy_friend_logout = R.string.ppy_friend_logout;

  public static final int ppy_showall = R.string.ppy_showall;

  public static final int ppy_onlineonly = R.string.ppy_onlineonly;

  public static final int ppy_delete = R.string.ppy_delete;

  public static final int ppy_close = R.string.ppy_close;

  public static final int ppy_currently = R.string.ppy_currently;

  public static final int ppy_unknow = R.string.ppy_unknow;

  /**
   * ppy_minute, ppy_hour, ppy_day and ppy_month each have a separate ppy_...ago counterpart below.
   * Because they are different resources, changing one does not change the other.
   */
  public static final int ppy_minute = R.string.ppy_minute;

  public static final int ppy_moment = R.string.ppy_moment;

  public static final int ppy_ago = R.string.ppy_ago;

  public static final int ppy_hour = R.string.ppy_hour;

  public static final int ppy_day = R.string.ppy_day;

  public static final int ppy_month = R.string.ppy_month;

  public static final int ppy_plural = R.string.ppy_plural;

  public static final int ppy_createtable = R.string.ppy_createtable;

  public static final int ppy_info = R.string.ppy_info;

  public static final int ppy_gameleft = R.string.ppy_gameleft;

  public static final int ppy_gameinvite = R.string.ppy_gameinvite;

  public static final int ppy_invitesplay = R.string.ppy_invitesplay;

  public static final int ppy_reject = R.string.ppy_reject;

  public static final int ppy_accept = R.string.ppy_accept;

  public static final int ppy_countrycode = R.string.ppy_countrycode;

  public static final int ppy_selectcountry = R.string.ppy_selectcountry;

  public static final int ppy_minago = R.string.ppy_minago;

  public static final int ppy_momentago = R.string.ppy_momentago;

  public static final int ppy_hourago = R.string.ppy_hourago;

  public static final int ppy_dayago = R.string.ppy_dayago;

  public static final int ppy_monthago = R.string.ppy_monthago;

  public static final int ppy_badformat = R.string.ppy_badformat;

  public static final int ppy_fail_load_page = R.string.ppy_fail_load_page;

  public static final int ppy_retry = R.string.ppy_retry;

  public static final int ppy_loading = R.string.ppy_loading;

  public static final int ppy_noPapayafriends = R.string.ppy_noPapayafriends;

  public static final int ppy_groupmember = R.string.ppy_groupmember;

  public static final int ppy_editgroup = R.string.ppy_editgroup;

  public static final int ppy_managemember = R.string.ppy_managemember;

  public static final int ppy_disbandgroup = R.string.ppy_disbandgroup;

  public static final int ppy_quitgame = R.string.ppy_quitgame;

  public static final int ppy_privateon = R.string.ppy_privateon;

  public static final int ppy_privateoff = R.string.ppy_privateoff;

  public static final int ppy_privateon_info = R.string.ppy_privateon_info;

  public static final int ppy_privateoff_info = R.string.ppy_privateoff_info;

  public static final int ppy_privatechat = R.string.ppy_privatechat;

  public static final int ppy_kick = R.string.ppy_kick;

  public static final int ppy_homepage = R.string.ppy_homepage;

  public static final int ppy_disallow = R.string.ppy_disallow;

  public static final int ppy_allow = R.string.ppy_allow;

  public static final int ppy_base_menu_circle = R.string.ppy_base_menu_circle;

  public static final int ppy_fail_to_upload_photo = R.string.ppy_fail_to_upload_photo;

  public static final int ppy_takephoto = R.string.ppy_takephoto;

  public static final int ppy_note = R.string.ppy_note;

  public static final int ppy_help = R.string.ppy_help;

  public static final int ppy_warning = R.string.ppy_warning;

  public static final int ppy_tapchat = R.string.ppy_tapchat;

  public static final int ppy_downfinish = R.string.ppy_downfinish;

  public static final int ppy_startdown = R.string.ppy_startdown;

  public static final int ppy_score = R.string.ppy_score;

  public static final int ppy_selemoticon = R.string.ppy_selemoticon;

  public static final int ppy_superLinlink = R.string.ppy_superLinlink;

  public static final int ppy_cancelall = R.string.ppy_cancelall;

  public static final int ppy_selectall = R.string.ppy_selectall;

  public static final int ppy_submit = R.string.ppy_submit;

  public static final int ppy_photo_input_hint = R.string.ppy_photo_input_hint;

  public static final int ppy_default_post_label = R.string.ppy_default_post_label;

  public static final int ppy_default_cancel_label = R.string.ppy_default_cancel_label;

  /**
   * The ppy_chat_msg_ block runs to ppy_chat_msg_tap_view. Any placeholders those strings hold are
   * filled by the code that resolves them, in the order the resource text expects.
   */
  public static final int ppy_chat_msg_prefix = R.string.ppy_chat_msg_prefix;

  public static final int ppy_chat_msg_just_sent_picture = R.string.ppy_chat_msg_just_sent_picture;

  public static final int ppy_chat_msg_sending_photo = R.string.ppy_chat_msg_sending_photo;

  public static final int ppy_chat_msg_sys_enter = R.string.ppy_chat_msg_sys_enter;

  public static final int ppy_chat_msg_sys_left = R.string.ppy_chat_msg_sys_left;

  public static final int ppy_chat_msg_sys_fail_kick = R.string.ppy_chat_msg_sys_fail_kick;

  public static final int ppy_chat_msg_sys_offline = R.string.ppy_chat_msg_sys_offline;

  public static final int ppy_chat_msg_sys_online = R.string.ppy_chat_msg_sys_online;

  public static final int ppy_chat_msg_sys_private_chat_on = R.string.ppy_chat_msg_sys_private_chat_on;

  public static final int ppy_chat_msg_sys_private_chat_off = R.string.ppy_chat_msg_sys_private_chat_off;

  public static final int ppy_chat_msg_sys_private_chat_with = R.string.ppy_chat_msg_sys_private_chat_with;

  public static final int ppy_chat_msg_sys_you_joined = R.string.ppy_chat_msg_sys_you_joined;

  public static final int ppy_chat_msg_tap_view = R.string.ppy_chat_msg_tap_view;

  /**
   * The ppy_action_ ids are each a distinct resource even where the wording may overlap, such as
   * ppy_action_kick and ppy_kick above.
   */
  public static final int ppy_action_private_chat = R.string.ppy_action_private_chat;

  public static final int ppy_action_visit_home = R.string.ppy_action_visit_home;

  public static final int ppy_action_chatroom_users = R.string.ppy_action_chatroom_users;

  public static final int ppy_action_allow_private_chat = R.string.ppy_action_allow_private_chat;

  public static final int ppy_action_disallow_private_chat = R.string.ppy_action_disallow_private_chat;

  public static final int ppy_action_chatgroup_users = R.string.ppy_action_chatgroup_users;

  public static final int ppy_action_chatgroup_manage = R.string.ppy_action_chatgroup_manage;

  public static final int ppy_action_chatgroup_leave = R.string.ppy_action_chatgroup_leave;

  public static final int ppy_action_chatgroup_admin_leave = R.string.ppy_action_chatgroup_admin_leave;

  public static final int ppy_action_chatgroup_block = R.string.ppy_action_chatgroup_block;

  public static final int ppy_action_chatgroup_unblock = R.string.ppy_action_chatgroup_unblock;

  public static final int ppy_action_im_sign_out = R.string.ppy_action_im_sign_out;

  public static final int ppy_action_im_sign_in = R.string.ppy_action_im_sign_in;

  public static final int ppy_action_im_signing_in = R.string.ppy_action_im_signing_in;

  public static final int ppy_action_im_delete = R.string.ppy_action_im_delete;

  public static final int ppy_action_remove_friend = R.string.ppy_action_remove_friend;

  public static final int ppy_action_kick = R.string.ppy_action_kick;

  /**
   * The ppy_alert_ ids are separate from the ppy_base_ and ppy_dlg_ ids, so a dialog built from
   * them resolves each title and message on its own.
   */
  public static final int ppy_alert_remove_friend = R.string.ppy_alert_remove_friend;

  public static final int ppy_alert_chatgroup_failed_leave = R.string.ppy_alert_chatgroup_failed_leave;

  public static final int ppy_alert_chatgroup_leave_confirm = R.string.ppy_alert_chatgroup_leave_confirm;

  public static final int ppy_alert_chatgroup_admin_leave_confirm = R.string.ppy_alert_chatgroup_admin_leave_confirm;

  public static final int ppy_alert_cache_clearing = R.string.ppy_alert_cache_clearing;

  public static final int ppy_alert_sync_importing = R.string.ppy_alert_sync_importing;

  public static final int ppy_alert_sync_exporting = R.string.ppy_alert_sync_exporting;

  public static final int ppy_alert_sync_merging = R.string.ppy_alert_sync_merging;

  public static final int ppy_alert_updating = R.string.ppy_alert_updating;

  public static final int ppy_btn_remove = R.string.ppy_btn_remove;

  public static final int ppy_btn_cancel = R.string.ppy_btn_cancel;

  public static final int ppy_btn_leave = R.string.ppy_btn_leave;

  public static final int ppy_papayas = R.string.ppy_papayas;

  public static final int ppy_dlg_title_default = R.string.ppy_dlg_title_default;

  public static final int ppy_info_im_failed_login = R.string.ppy_info_im_failed_login;

  public static final int ppy_label_chatroom_user_list_friend = R.string.ppy_label_chatroom_user_list_friend;

  public static final int ppy_label_chatroom_user_list_you = R.string.ppy_label_chatroom_user_list_you;

  /**
   * The six ppy_tab_ ids are independent resources, and their field order here sets no order
   * anywhere else.
   */
  public static final int ppy_tab_home = R.string.ppy_tab_home;

  public static final int ppy_tab_friend = R.string.ppy_tab_friend;

  public static final int ppy_tab_location = R.string.ppy_tab_location;

  public static final int ppy_tab_circles = R.string.ppy_tab_circles;

  public static final int ppy_tab_games = R.string.ppy_tab_games;

  public static final int ppy_tab_apps = R.string.ppy_tab_apps;

  public static final int ppy_toast_failed_facebook_connect = R.string.ppy_toast_failed_facebook_connect;

  public static final int ppy_sys_nospace = R.string.ppy_sys_nospace;

  public static final int ppy_gps_dis = R.string.ppy_gps_dis;

  public static final int ppy_toast_network = R.string.ppy_toast_network;

  public static final int ppy_dlg_recommend_title = R.string.ppy_dlg_recommend_title;

  public static final int ppy_dlg_recommend_message = R.string.ppy_dlg_recommend_message;

  public static final int ppy_button_recommend = R.string.ppy_button_recommend;

  public static final int ppy_text_papayas_left = R.string.ppy_text_papayas_left;

  public static final int ppy_dlg_post_newsfeed_title = R.string.ppy_dlg_post_newsfeed_title;

  public static final int ppy_tip_get_more_papayas = R.string.ppy_tip_get_more_papayas;

  public static final int ppy_button_purchase = R.string.ppy_button_purchase;

  public static final int ppy_button_share = R.string.ppy_button_share;

  public static final int ppy_button_more = R.string.ppy_button_more;

  public static final int ppy_button_cancel = R.string.ppy_button_cancel;

  public static final int ppy_bill_purchase = R.string.ppy_bill_purchase;

  public static final int ppy_bill_nopurchase = R.string.ppy_bill_nopurchase;

  public static final int ppy_text_current_balance = R.string.ppy_text_current_balance;

  public static final int ppy_toast_failpay = R.string.ppy_toast_failpay;

  public static final int ppy_from_camera = R.string.ppy_from_camera;

  public static final int ppy_from_gallery = R.string.ppy_from_gallery;

  /**
   * The suffixes in ppy_payment_buy_papayas1, ppy_payment_buy_papayas1_2 and
   * ppy_payment_buy_papayas2 are part of the names only. The three are distinct ids.
   */
  public static final int ppy_payment_buy_papayas1 = R.string.ppy_payment_buy_papayas1;

  public static final int ppy_payment_buy_papayas1_2 = R.string.ppy_payment_buy_papayas1_2;

  public static final int ppy_payment_buy_papayas2 = R.string.ppy_payment_buy_papayas2;

  public static final int ppy_purchase_title1 = R.string.ppy_purchase_title1;

  public static final int ppy_purchase_title2 = R.string.ppy_purchase_title2;

  public static final int ppy_wrong_title = R.string.ppy_wrong_title;

  public static final int ppy_sms_success = R.string.ppy_sms_success;

  public static final int ppy_papaya_welcome = R.string.ppy_papaya_welcome;

  public static final int ppy_papaya_feedloading = R.string.ppy_papaya_feedloading;

  public static final int ppy_fail_accept_challenge = R.string.ppy_fail_accept_challenge;

  public static final int ppy_accepting_challenge = R.string.ppy_accepting_challenge;

  public static final int ppy_c_ch = R.string.ppy_c_ch;

  public static final int ppy_photo_can = R.string.ppy_photo_can;

  public static final int ppy_group_id = R.string.ppy_group_id;

  public static final int ppy_view_menu = R.string.ppy_view_menu;

  public static final int ppy_abst = R.string.ppy_abst;

  public static final int ppy_abst_bold_start = R.string.ppy_abst_bold_start;

  public static final int ppy_abst_bold_end = R.string.ppy_abst_bold_end;

  public static final int ppy_registration_title = R.string.ppy_registration_title;

  public static final int ppy_away_title = R.string.ppy_away_title;

  public static final int ppy_awaylogin_title = R.string.ppy_awaylogin_title;

  public static final int ppy_facebookAwaylogin_title = R.string.ppy_facebookAwaylogin_title;

  public static final int ppy_away = R.string.ppy_away;

  public static final int ppy_forget = R.string.ppy_forget;

  public static final int ppy_userNameEmpty = R.string.ppy_userNameEmpty;

  public static final int ppy_emailMatch = R.string.ppy_emailMatch;

  public static final int ppy_passwordMatch = R.string.ppy_passwordMatch;

  public static final int ppy_passwordRight = R.string.ppy_passwordRight;

  public static final int ppy_emailExist = R.string.ppy_emailExist;

  public static final int ppy_common = R.string.ppy_common;

  public static final int ppy_purchase = R.string.ppy_purchase;

  public static final int ppy_communicate = R.string.ppy_communicate;

  public static final int ppy_confirm = R.string.ppy_confirm;

  public static final int ppy_skip = R.string.ppy_skip;

  public static final int ppy_terms = R.string.ppy_terms;

  public static final int ppy_terms_start = R.string.ppy_terms_start;

  public static final int ppy_login = R.string.ppy_login;

  public static final int ppy_cancel = R.string.ppy_cancel;

  public static final int ppy_away_facebook = R.string.ppy_away_facebook;

  public static final int ppy_away_papaya = R.string.ppy_away_papaya;

  public static final int ppy_failRetry = R.string.ppy_failRetry;

  public static final int ppy_failRetryLogin = R.string.ppy_failRetryLogin;

  public static final int ppy_default_account = R.string.ppy_default_account;

  public static final int ppy_default_login_account = R.string.ppy_default_login_account;

  public static final int ppy_default_pwd = R.string.ppy_default_pwd;

  public static final int ppy_nameAvailable = R.string.ppy_nameAvailable;

  public static final int ppy_terms_url = R.string.ppy_terms_url;

  public static final int ppy_OR = R.string.ppy_OR;

  /**
   * The ppy_common_suffix fields are declared out of numeric order. Each is reached by its own
   * name, so that order has no effect.
   */
  public static final int ppy_common_suffix11 = R.string.ppy_common_suffix11;

  public static final int ppy_common_suffix10 = R.string.ppy_common_suffix10;

  public static final int ppy_common_suffix9 = R.string.ppy_common_suffix9;

  public static final int ppy_common_suffix8 = R.string.ppy_common_suffix8;

  public static final int ppy_common_suffix7 = R.string.ppy_common_suffix7;

  public static final int ppy_common_suffix1 = R.string.ppy_common_suffix1;

  public static final int ppy_common_suffix3 = R.string.ppy_common_suffix3;

  /**
   * The sns_ ids, like every field here, are fixed when the class is initialized and cannot be
   * reassigned.
   */
  public static final int sns_rank_stage = R.string.sns_rank_stage;

  public static final int sns_rank_stage_hard = R.string.sns_rank_stage_hard;

  public static final int sns_rank_kill_monster = R.string.sns_rank_kill_monster;

  public static final int sns_game_achievement = R.string.sns_game_achievement;

  /**
   * btn_submit_label and btn_cancel_label are distinct from ppy_submit, ppy_cancel and the other
   * cancel ids above, so each can be translated separately.
   */
  public static final int btn_submit_label = R.string.btn_submit_label;

  public static final int btn_cancel_label = R.string.btn_cancel_label;
}
