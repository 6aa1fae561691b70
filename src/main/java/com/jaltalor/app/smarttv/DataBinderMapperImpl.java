/*
 * Turns an inflated layout's resource id and root view into the generated ViewDataBinding for that
 * layout, through the DataBinderMapper methods the data binding runtime calls. A static
 * SparseIntArray, filled once in the static initializer, maps each registered R.layout id to a
 * private positive key, and getDataBinder switches on that key. Each case checks that the root
 * view's tag equals the one string expected for that layout before it constructs the binding. A
 * null tag throws RuntimeException and any other tag throws IllegalArgumentException. Layout ids
 * that were never registered yield null, and collectDependencies returns the base adapters mapper
 * as the only dependency.
 */
package com.jaltalor.app.smarttv;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jaltalor.app.smarttv.databinding.ActivcityHotspotSencesPlayerBindingImpl;
import com.jaltalor.app.smarttv.databinding.ActivityAlbumPlayerBindingImpl;
import com.jaltalor.app.smarttv.databinding.ActivityAlbumPlayerFullVideoBindingImpl;
import com.jaltalor.app.smarttv.databinding.ActivityH5ImageBinding;
import com.jaltalor.app.smarttv.databinding.ActivityPayBinding;
import com.jaltalor.app.smarttv.databinding.ActivityPlayHistoriesLoadingBinding;
import com.jaltalor.app.smarttv.databinding.ActivityRadioBinding;
import com.jaltalor.app.smarttv.databinding.ActivityGridListBinding;
import com.jaltalor.app.smarttv.databinding.ActivitySideTabCommonListBinding;
import com.jaltalor.app.smarttv.databinding.ActivityTransceiverBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvActivityWebviewBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentKeyListenerBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentMusicPlayBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentNormalBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentPaySuperiorBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentPlayhisBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentRecommandBannerBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentRecommandBannerHideRadioBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentRecommandGuessLikeBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentRecommandHaixinBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentRecommandHuaweiBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentSubjectAlbumBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentSubscribeBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentSuperiorBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentVipFileBinding;
import com.jaltalor.app.smarttv.databinding.SmarttvItemViewHotBinding;
import com.jaltalor.app.smarttv.databinding.LlayoutContainerBinding;
import com.jaltalor.app.smarttv.databinding.CardItemsBindingImpl;
import com.jaltalor.app.smarttv.databinding.FirstModuleBindingImpl;
import com.jaltalor.app.smarttv.databinding.ProgressDialogBindingImpl;
import com.jaltalor.app.smarttv.databinding.LeadNewsBindingImpl;
import com.jaltalor.app.smarttv.databinding.CaptionBindingImpl;
import com.jaltalor.app.smarttv.databinding.LocalLayoutBindingImpl;
import com.jaltalor.app.smarttv.databinding.TabViewPagerBindingImpl;
import com.jaltalor.app.smarttv.databinding.PlayerControlBindingImpl;
import com.jaltalor.app.smarttv.databinding.RecyclerTitleBindingImpl;
import com.jaltalor.app.smarttv.databinding.PlayerBindingImpl;
import com.jaltalor.app.smarttv.databinding.PhoneLoginBindingImpl;
import com.jaltalor.app.smarttv.databinding.AlbumPlayerBindingImpl;
import com.jaltalor.app.smarttv.databinding.TitleContainerBindingImpl;
import com.jaltalor.app.smarttv.databinding.SearchBindingImpl;
import com.jaltalor.app.smarttv.databinding.UserCenterBinding;
import com.jaltalor.app.smarttv.databinding.VipQrcodeBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * No instance state: the lookup table is static and is written only while the class initializes,
 * so every instance reads the same table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These private keys run from 1 to 42. 0 is never used, because SparseIntArray.get returns 0 for
   * a missing key.
   */
  private static final int LAYOUT_ACTIVITYRADIO = 1;

  /**
   * Each constant is both the value stored for one layout in INTERNAL_LAYOUT_ID_LOOKUP and the
   * case label in getDataBinder that builds its binding. Adding a layout needs a new unique
   * positive constant, a put in the static block and a matching case.
   */
  private static final int LAYOUT_FRAGMENTRADIO = 2;

  /**
   * Each constant name is LAYOUT_ followed by its layout name uppercased with the underscores
   * removed, so searching for the layout name finds its put and its case.
   */
  private static final int LAYOUT_FRAGMENTRADIOCATEGORY = 3;

  /**
   * Keys 4 to 13 are smarttv activity layouts whose binding classes carry other names; key 14, the
   * webview layout, is the first one bound by a class named after it.
   */
  private static final int LAYOUT_SMARTTVACITIVTYNEWVERSION = 4;

  private static final int LAYOUT_SMARTTVACTIVCITYMUSICPLAY = 5;

  private static final int LAYOUT_SMARTTVACTIVITYLEADNEWS = 6;

  private static final int LAYOUT_SMARTTVACTIVITYLISTENLISTMUSIC = 7;

  private static final int LAYOUT_SMARTTVACTIVITYLOGIN = 8;

  private static final int LAYOUT_SMARTTVACTIVITYNEWVERSIONMUSIC = 9;

  private static final int LAYOUT_SMARTTVACTIVITYPLAYHISTORY = 10;

  private static final int LAYOUT_SMARTTVACTIVITYSEARCH = 11;

  private static final int LAYOUT_SMARTTVACTIVITYUSERINFO = 12;

  private static final int LAYOUT_SMARTTVACTIVITYVIP = 13;

  private static final int LAYOUT_SMARTTVACTIVITYWEBVIEW = 14;

  /**
   * Keys 15 to 29 are the smarttv_fragment_ layouts plus smarttv_item_view_hot, and each of them
   * is bound by a class named after its layout.
   */
  private static final int LAYOUT_SMARTTVFRAGMENTKEYLISTENER = 15;

  private static final int LAYOUT_SMARTTVFRAGMENTMUSICPLAY = 16;

  private static final int LAYOUT_SMARTTVFRAGMENTNORMAL = 17;

  private static final int LAYOUT_SMARTTVFRAGMENTPAYSUPERIOR = 18;

  private static final int LAYOUT_SMARTTVFRAGMENTPLAYHIS = 19;

  private static final int LAYOUT_SMARTTVFRAGMENTRECOMMANDBANNER = 20;

  private static final int LAYOUT_SMARTTVFRAGMENTRECOMMANDBANNERHIDERADIO = 21;

  private static final int LAYOUT_SMARTTVFRAGMENTRECOMMANDGUESSLIKE = 22;

  private static final int LAYOUT_SMARTTVFRAGMENTRECOMMANDHAIXIN = 23;

  private static final int LAYOUT_SMARTTVFRAGMENTRECOMMANDHUAWEI = 24;

  private static final int LAYOUT_SMARTTVFRAGMENTSUBJECTALBUM = 25;

  private static final int LAYOUT_SMARTTVFRAGMENTSUBSCRIBE = 26;

  private static final int LAYOUT_SMARTTVFRAGMENTSUPERIOR = 27;

  private static final int LAYOUT_SMARTTVFRAGMENTVIPFILE = 28;

  private static final int LAYOUT_SMARTTVITEMVIEWHOT = 29;

  /**
   * Keys 30 to 34 are the smarttv_view_ layouts, and each of them is bound by a class with a
   * different name.
   */
  private static final int LAYOUT_SMARTTVVIEWCARD = 30;

  private static final int LAYOUT_SMARTTVVIEWCARDLIST = 31;

  private static final int LAYOUT_SMARTTVVIEWCARDMODULE = 32;

  private static final int LAYOUT_SMARTTVVIEWDIALOGUPDATE = 33;

  private static final int LAYOUT_SMARTTVVIEWLEADNEWS = 34;

  /**
   * The numbers only have to agree between constant, put and case; nothing reads them except the
   * switch, so their order carries no meaning.
   */
  private static final int LAYOUT_ACTIVCITYHOTSPOTSENCESPLAYER = 35;

  private static final int LAYOUT_ACTIVITYALBUMPLAYER = 36;

  private static final int LAYOUT_ACTIVITYALBUMPLAYERFULLVIDEO = 37;

  private static final int LAYOUT_ACTIVITYH5IMAGE = 38;

  private static final int LAYOUT_ACTIVITYPAY = 39;

  private static final int LAYOUT_ACTIVITYPLAYHISTORIESLOADING = 40;

  private static final int LAYOUT_ACTIVITYSIDETABCOMMONLIST = 41;

  private static final int LAYOUT_ACTIVITYTRANSIVER = 42;

  /**
   * LAYOUT_ACTIVITYGRIDLIST is the last key, 43. The table below receives 43 entries, one per
   * constant, which matches its initial capacity, so it needs no growth while it is filled.
   */
  private static final int LAYOUT_ACTIVITYGRIDLIST = 43;

  /**
   * The capacity of 43 is one slot per registered layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(43);

  static {
    // Runs once when the class initializes, so the table is complete before either getDataBinder
    // overload can read it. put replaces the value of a key that is already present, so each
    // R.layout id may appear only once here or an earlier mapping is lost.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_radio, LAYOUT_ACTIVITYRADIO);
    // The value only decides which case handles a layout. The binding class that case builds is
    // set in the switch alone, and for several layouts its name differs from the layout name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_radio, LAYOUT_FRAGMENTRADIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_radio_category, LAYOUT_FRAGMENTRADIOCATEGORY);
    // The R.layout name here and the tag string in the matching case must be spelled the same, odd
    // spellings included, or that case throws for every view of the layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_acitivty_newversion, LAYOUT_SMARTTVACITIVTYNEWVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_activcity_music_play, LAYOUT_SMARTTVACTIVCITYMUSICPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_activity_leadnews, LAYOUT_SMARTTVACTIVITYLEADNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_activity_listen_list_music, LAYOUT_SMARTTVACTIVITYLISTENLISTMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_activity_login, LAYOUT_SMARTTVACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_activity_newversion_music, LAYOUT_SMARTTVACTIVITYNEWVERSIONMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_activity_playhistory, LAYOUT_SMARTTVACTIVITYPLAYHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_activity_search, LAYOUT_SMARTTVACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_activity_userinfo, LAYOUT_SMARTTVACTIVITYUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_activity_vip, LAYOUT_SMARTTVACTIVITYVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_activity_webview, LAYOUT_SMARTTVACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_key_listener, LAYOUT_SMARTTVFRAGMENTKEYLISTENER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_music_play, LAYOUT_SMARTTVFRAGMENTMUSICPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_normal, LAYOUT_SMARTTVFRAGMENTNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_pay_superior, LAYOUT_SMARTTVFRAGMENTPAYSUPERIOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_playhis, LAYOUT_SMARTTVFRAGMENTPLAYHIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_recommand_banner, LAYOUT_SMARTTVFRAGMENTRECOMMANDBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_recommand_banner_hide_radio, LAYOUT_SMARTTVFRAGMENTRECOMMANDBANNERHIDERADIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_recommand_guess_like, LAYOUT_SMARTTVFRAGMENTRECOMMANDGUESSLIKE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_recommand_haixin, LAYOUT_SMARTTVFRAGMENTRECOMMANDHAIXIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_recommand_huawei, LAYOUT_SMARTTVFRAGMENTRECOMMANDHUAWEI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_subject_album, LAYOUT_SMARTTVFRAGMENTSUBJECTALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_subscribe, LAYOUT_SMARTTVFRAGMENTSUBSCRIBE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_superior, LAYOUT_SMARTTVFRAGMENTSUPERIOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_fragment_vip_file, LAYOUT_SMARTTVFRAGMENTVIPFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_item_view_hot, LAYOUT_SMARTTVITEMVIEWHOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_view_card, LAYOUT_SMARTTVVIEWCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_view_card_list, LAYOUT_SMARTTVVIEWCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_view_card_module, LAYOUT_SMARTTVVIEWCARDMODULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_view_dialog_update, LAYOUT_SMARTTVVIEWDIALOGUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smarttv_view_lead_news, LAYOUT_SMARTTVVIEWLEADNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activcity_hotspot_sences_player, LAYOUT_ACTIVCITYHOTSPOTSENCESPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_album_player, LAYOUT_ACTIVITYALBUMPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_album_player_full_video, LAYOUT_ACTIVITYALBUMPLAYERFULLVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_h5_image, LAYOUT_ACTIVITYH5IMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay, LAYOUT_ACTIVITYPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_play_histories_loading, LAYOUT_ACTIVITYPLAYHISTORIESLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_side_tab_common_list, LAYOUT_ACTIVITYSIDETABCOMMONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_transiver, LAYOUT_ACTIVITYTRANSIVER);
    // The last put. A layout not listed here gets 0 from get and is never bound by this mapper.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_grid_list, LAYOUT_ACTIVITYGRIDLIST);
  }

  /**
   * Binds a single root view. The bindingComponent is cast to the android.databinding component
   * type before the lookup, so the cast applies to unregistered layouts too; a null component
   * passes it as null, and each binding constructor below receives the cast object.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // The older bindings take the older component type, which is an AndroidX one too.
    android.databinding.DataBindingComponent component = (android.databinding.DataBindingComponent) bindingComponent;
    // SparseIntArray.get gives 0 for an id that was never put, so an unregistered layout skips the
    // whole block and returns null without reading the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive keys are stored, so this test is true exactly for the layouts put in the
    // static block.
    if(localizedLayoutId > 0) {
      // The tag is read only for registered layouts, so a view without a tag from an unregistered
      // layout returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose root has no tag can't be matched to its expected string, so
        // the call fails here before any binding is built. The RuntimeException sets this case
        // apart from the IllegalArgumentException thrown for a wrong tag.
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on its literal string, so a tag that is not a String, or any other
      // string, never matches and reaches that case's throw. No case falls through to the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYRADIO: {
          // Example: R.layout.activity_radio looks up key 1. A root tagged layout/activity_radio_0
          // gives a new ActivityRadioBinding, while a root tagged layout/activity_pay_0 throws
          // with that tag in the message.
          if("layout/activity_radio_0".equals(tag)) {
            return new ActivityRadioBinding(component, view);
          }
          // The message names the expected layout and the tag received, which shows when a view
          // inflated from one layout was passed with another layout's id.
          throw new IllegalArgumentException("The tag for activity_radio is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRADIO: {
          if("layout/fragment_radio_0".equals(tag)) {
            // fragment_radio builds CaptionBindingImpl, and fragment_radio_category below builds
            // LocalLayoutBindingImpl.
            return new CaptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_radio is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRADIOCATEGORY: {
          if("layout/fragment_radio_category_0".equals(tag)) {
            return new LocalLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_radio_category is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVACITIVTYNEWVERSION: {
          if("layout/smarttv_acitivty_newversion_0".equals(tag)) {
            // smarttv_acitivty_newversion builds TabViewPagerBindingImpl, and its tag uses the
            // same spelling as the layout name.
            return new TabViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_acitivty_newversion is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVACTIVCITYMUSICPLAY: {
          if("layout/smarttv_activcity_music_play_0".equals(tag)) {
            // smarttv_activcity_music_play builds PlayerControlBindingImpl,
            // smarttv_activity_leadnews builds RecyclerTitleBindingImpl and
            // smarttv_activity_listen_list_music builds PlayerBindingImpl.
            return new PlayerControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_activcity_music_play is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVACTIVITYLEADNEWS: {
          if("layout/smarttv_activity_leadnews_0".equals(tag)) {
            return new RecyclerTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_activity_leadnews is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVACTIVITYLISTENLISTMUSIC: {
          if("layout/smarttv_activity_listen_list_music_0".equals(tag)) {
            return new PlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_activity_listen_list_music is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVACTIVITYLOGIN: {
          if("layout/smarttv_activity_login_0".equals(tag)) {
            // smarttv_activity_login builds PhoneLoginBindingImpl,
            // smarttv_activity_newversion_music builds AlbumPlayerBindingImpl and
            // smarttv_activity_playhistory builds TitleContainerBindingImpl.
            return new PhoneLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVACTIVITYNEWVERSIONMUSIC: {
          if("layout/smarttv_activity_newversion_music_0".equals(tag)) {
            return new AlbumPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_activity_newversion_music is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVACTIVITYPLAYHISTORY: {
          if("layout/smarttv_activity_playhistory_0".equals(tag)) {
            return new TitleContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_activity_playhistory is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVACTIVITYSEARCH: {
          if("layout/smarttv_activity_search_0".equals(tag)) {
            return new SearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_activity_search is invalid. Received: " + tag);
        }
        // smarttv_activity_userinfo is bound by UserCenterBinding, and smarttv_activity_vip below by
        // VipQrcodeBinding.
        case  LAYOUT_SMARTTVACTIVITYUSERINFO: {
          if("layout/smarttv_activity_userinfo_0".equals(tag)) {
            return new UserCenterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_activity_userinfo is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVACTIVITYVIP: {
          if("layout/smarttv_activity_vip_0".equals(tag)) {
            return new VipQrcodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_activity_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVACTIVITYWEBVIEW: {
          if("layout/smarttv_activity_webview_0".equals(tag)) {
            // From smarttv_activity_webview through smarttv_item_view_hot, each layout builds the
            // binding class named after it, so these cases differ only in key, tag and class.
            return new SmarttvActivityWebviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_activity_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTKEYLISTENER: {
          if("layout/smarttv_fragment_key_listener_0".equals(tag)) {
            return new SmarttvFragmentKeyListenerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_key_listener is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTMUSICPLAY: {
          if("layout/smarttv_fragment_music_play_0".equals(tag)) {
            return new SmarttvFragmentMusicPlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_music_play is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTNORMAL: {
          if("layout/smarttv_fragment_normal_0".equals(tag)) {
            return new SmarttvFragmentNormalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTPAYSUPERIOR: {
          if("layout/smarttv_fragment_pay_superior_0".equals(tag)) {
            return new SmarttvFragmentPaySuperiorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_pay_superior is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTPLAYHIS: {
          if("layout/smarttv_fragment_playhis_0".equals(tag)) {
            return new SmarttvFragmentPlayhisBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_playhis is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTRECOMMANDBANNER: {
          if("layout/smarttv_fragment_recommand_banner_0".equals(tag)) {
            return new SmarttvFragmentRecommandBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_recommand_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTRECOMMANDBANNERHIDERADIO: {
          if("layout/smarttv_fragment_recommand_banner_hide_radio_0".equals(tag)) {
            // The banner layout and its hide_radio variant have separate keys, tags and bindings,
            // so a view from one never matches the other's tag.
            return new SmarttvFragmentRecommandBannerHideRadioBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_recommand_banner_hide_radio is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTRECOMMANDGUESSLIKE: {
          if("layout/smarttv_fragment_recommand_guess_like_0".equals(tag)) {
            return new SmarttvFragmentRecommandGuessLikeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_recommand_guess_like is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTRECOMMANDHAIXIN: {
          if("layout/smarttv_fragment_recommand_haixin_0".equals(tag)) {
            return new SmarttvFragmentRecommandHaixinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_recommand_haixin is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTRECOMMANDHUAWEI: {
          if("layout/smarttv_fragment_recommand_huawei_0".equals(tag)) {
            return new SmarttvFragmentRecommandHuaweiBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_recommand_huawei is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTSUBJECTALBUM: {
          if("layout/smarttv_fragment_subject_album_0".equals(tag)) {
            return new SmarttvFragmentSubjectAlbumBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_subject_album is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTSUBSCRIBE: {
          if("layout/smarttv_fragment_subscribe_0".equals(tag)) {
            return new SmarttvFragmentSubscribeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTSUPERIOR: {
          if("layout/smarttv_fragment_superior_0".equals(tag)) {
            return new SmarttvFragmentSuperiorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_superior is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVFRAGMENTVIPFILE: {
          if("layout/smarttv_fragment_vip_file_0".equals(tag)) {
            return new SmarttvFragmentVipFileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_fragment_vip_file is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVITEMVIEWHOT: {
          if("layout/smarttv_item_view_hot_0".equals(tag)) {
            return new SmarttvItemViewHotBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_item_view_hot is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVVIEWCARD: {
          if("layout/smarttv_view_card_0".equals(tag)) {
            // smarttv_view_card builds LlayoutContainerBinding, smarttv_view_card_list builds
            // CardItemsBindingImpl and smarttv_view_card_module builds FirstModuleBindingImpl.
            return new LlayoutContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_view_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVVIEWCARDLIST: {
          if("layout/smarttv_view_card_list_0".equals(tag)) {
            return new CardItemsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_view_card_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVVIEWCARDMODULE: {
          if("layout/smarttv_view_card_module_0".equals(tag)) {
            return new FirstModuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_view_card_module is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVVIEWDIALOGUPDATE: {
          if("layout/smarttv_view_dialog_update_0".equals(tag)) {
            // smarttv_view_dialog_update builds ProgressDialogBindingImpl, and
            // smarttv_view_lead_news below builds LeadNewsBindingImpl.
            return new ProgressDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_view_dialog_update is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTTVVIEWLEADNEWS: {
          if("layout/smarttv_view_lead_news_0".equals(tag)) {
            return new LeadNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for smarttv_view_lead_news is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVCITYHOTSPOTSENCESPLAYER: {
          if("layout/activcity_hotspot_sences_player_0".equals(tag)) {
            // From here to the end each binding is again named after its layout, except that
            // activity_transiver builds ActivityTransceiverBinding.
            return new ActivcityHotspotSencesPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activcity_hotspot_sences_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALBUMPLAYER: {
          if("layout/activity_album_player_0".equals(tag)) {
            return new ActivityAlbumPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_album_player is invalid. Received: " + tag);
        }
        // activity_album_player and activity_album_player_full_video have separate keys, so a
        // full-video root must be passed with its own layout id to get
        // ActivityAlbumPlayerFullVideoBindingImpl.
        case  LAYOUT_ACTIVITYALBUMPLAYERFULLVIDEO: {
          if("layout/activity_album_player_full_video_0".equals(tag)) {
            return new ActivityAlbumPlayerFullVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_album_player_full_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYH5IMAGE: {
          if("layout/activity_h5_image_0".equals(tag)) {
            return new ActivityH5ImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_h5_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAY: {
          if("layout/activity_pay_0".equals(tag)) {
            return new ActivityPayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYHISTORIESLOADING: {
          if("layout/activity_play_histories_loading_0".equals(tag)) {
            return new ActivityPlayHistoriesLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_play_histories_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIDETABCOMMONLIST: {
          if("layout/activity_side_tab_common_list_0".equals(tag)) {
            return new ActivitySideTabCommonListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_side_tab_common_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSIVER: {
          if("layout/activity_transiver_0".equals(tag)) {
            // The tag string keeps the same spelling as the layout, transiver; only the binding
            // class name differs.
            return new ActivityTransceiverBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_transiver is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGRIDLIST: {
          if("layout/activity_grid_list_0".equals(tag)) {
            // A layout given a case but no put never reaches the switch, because get returns 0 for
            // it and the block above is skipped. A put without a case would fall out of the switch
            // and return null even with a correct tag.
            return new ActivityGridListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_grid_list is invalid. Received: " + tag);
        }
      }
    }
    // The 43 cases cover every key in the table, so only unregistered layout ids reach this
    // return.
    return null;
  }

  /**
   * Overload for a layout given as an array of root views; only the first view is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] is never read when it
    // doesn't exist.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read, and the other views' tags are not looked at. For a registered
      // layout a missing tag on it throws, as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null for registered and
    // unregistered layouts alike.
    return null;
  }

  /**
   * Builds a new list on each call. The capacity of 1 matches its one entry, a new base adapters
   * DataBinderMapperImpl.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Because the list and the mapper are created fresh on each call, a caller that changes them
    // affects nothing else in this class.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
