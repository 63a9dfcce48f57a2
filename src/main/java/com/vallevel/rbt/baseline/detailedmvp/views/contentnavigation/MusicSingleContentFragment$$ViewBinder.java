/*
 * Binds the views of the music detail layout into the fields of a MusicSingleContentFragment and
 * wires two click handlers, then releases those references on unbind. bind first lets the
 * BaseSingleContentFragment binder fill the inherited fields, then looks up each id in source
 * through the ButterKnife Finder and casts the view to the field's type. unbind mirrors it: the
 * parent clears its fields, then every field set here goes back to null.
 */
package com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation;

import android.view.View;

import com.vallevel.airtelin.hellotunes.R;

public class MusicSingleContentFragment$$ViewBinder<T extends com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.MusicSingleContentFragment> extends com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.BaseSingleContentFragment$$ViewBinder<T> {
  /**
   * Order matters: super.bind runs first so base-class fields such as the preview and pricing
   * containers are set before this class adds its own. The same Finder and source serve every
   * lookup, so fragment and activity sources go through one code path.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field in
    // that error. castView then casts to the declared field type, so a layout whose id points at a
    // different widget class fails here at bind time rather than later.
    view = finder.findRequiredView(source, R.id.recyclerViewMusicSuggestions, "field 'musicSuggestionRecyclerView'");
    target.musicSuggestionRecyclerView = finder.castView(view, R.id.recyclerViewMusicSuggestions, "field 'musicSuggestionRecyclerView'");
    view = finder.findRequiredView(source, R.id.expand_text_view, "field 'pricingExpandableView'");
    target.pricingExpandableView = finder.castView(view, R.id.expand_text_view, "field 'pricingExpandableView'");
    view = finder.findRequiredView(source, R.id.disclaimerTextFirstLine, "field 'pricingTextFirstLine'");
    target.pricingTextFirstLine = finder.castView(view, R.id.disclaimerTextFirstLine, "field 'pricingTextFirstLine'");
    view = finder.findRequiredView(source, R.id.image_button_pricing_layout_expand, "field 'pricingExpandImageButton'");
    target.pricingExpandImageButton = finder.castView(view, R.id.image_button_pricing_layout_expand, "field 'pricingExpandImageButton'");
    view = finder.findRequiredView(source, R.id.progress_bar_suggestion, "field 'progressBarMusicSuggestions'");
    target.progressBarMusicSuggestions = finder.castView(view, R.id.progress_bar_suggestion, "field 'progressBarMusicSuggestions'");
    view = finder.findRequiredView(source, R.id.progress_bar_suggestion_pagination, "field 'progressBarMusicSuggestionsPagination'");
    target.progressBarMusicSuggestionsPagination = finder.castView(view, R.id.progress_bar_suggestion_pagination, "field 'progressBarMusicSuggestionsPagination'");
    // Optional lookup with no error text. When the layout has no layout_content_suggestion view,
    // the field can be left null; the btn_youtube_link, youtube_icon_view, tv_selected_price,
    // setForTextContainer and multiple_pricing_recycler_view lookups below behave the same way.
    view = finder.findOptionalView(source, R.id.layout_content_suggestion, null);
    target.layoutContentSuggestion = finder.castView(view, R.id.layout_content_suggestion, "field 'layoutContentSuggestion'");
    view = finder.findRequiredView(source, R.id.scroll_view_music_single_content_fragment, "field 'nestedScrollView'");
    target.nestedScrollView = finder.castView(view, R.id.scroll_view_music_single_content_fragment, "field 'nestedScrollView'");
    view = finder.findRequiredView(source, R.id.pricing_layout, "field 'pricingLayout'");
    target.pricingLayout = finder.castView(view, R.id.pricing_layout, "field 'pricingLayout'");
    view = finder.findOptionalView(source, R.id.btn_youtube_link, null);
    target.mYouTubeButton = finder.castView(view, R.id.btn_youtube_link, "field 'mYouTubeButton'");
    view = finder.findRequiredView(source, R.id.image_view_pricing_info_icon, "field 'pricingTagIcon'");
    target.pricingTagIcon = finder.castView(view, R.id.image_view_pricing_info_icon, "field 'pricingTagIcon'");
    view = finder.findOptionalView(source, R.id.youtube_icon_view, null);
    target.mYoutubeOverPreviewIcon = finder.castView(view, R.id.youtube_icon_view, "field 'mYoutubeOverPreviewIcon'");
    // This view serves as both a field and a click target. The DebouncingOnClickListener passes
    // the clicked view to onPlayAllMusicSuggestionClicked and ignores repeat taps that arrive
    // before the first one is handled.
    view = finder.findRequiredView(source, R.id.imgViewPlayAllMusicSuggestions, "field 'playAllMusicSuggestionButton' and method 'onPlayAllMusicSuggestionClicked'");
    target.playAllMusicSuggestionButton = finder.castView(view, R.id.imgViewPlayAllMusicSuggestions, "field 'playAllMusicSuggestionButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPlayAllMusicSuggestionClicked(p0);
        }
      });
    // The description names only the handler method, but the view is still stored in mAddToCart;
    // the click calls the no-argument onAddToCartClick.
    view = finder.findRequiredView(source, R.id.img_single_view_addtocart, "method 'onAddToCartClick'");
    target.mAddToCart = finder.castView(view, R.id.img_single_view_addtocart, "field 'mAddToCart'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddToCartClick();
        }
      });
    view = finder.findOptionalView(source, R.id.tv_selected_price, null);
    target.selectedPriceDetailTextView = finder.castView(view, R.id.tv_selected_price, "field 'selectedPriceDetailTextView'");
    view = finder.findOptionalView(source, R.id.setForTextContainer, null);
    target.setForTextContainer = finder.castView(view, R.id.setForTextContainer, "field 'setForTextContainer'");
    view = finder.findRequiredView(source, R.id.button_special_callers, "field 'specialCallerButtonContainer'");
    target.specialCallerButtonContainer = finder.castView(view, R.id.button_special_callers, "field 'specialCallerButtonContainer'");
    // The field is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.pricingLayout, "field 'pricingLayoutBase'");
    target.pricingLayoutBase = view;
    view = finder.findOptionalView(source, R.id.multiple_pricing_recycler_view, null);
    target.mMultiplePricingRecylerView = finder.castView(view, R.id.multiple_pricing_recycler_view, "field 'mMultiplePricingRecylerView'");
  }

  /**
   * Clears the references once the fragment's view goes away, so the fragment holds no views after
   * that. The parent's fields are cleared first and then each field that bind set above.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.musicSuggestionRecyclerView = null;
    target.pricingExpandableView = null;
    target.pricingTextFirstLine = null;
    target.pricingExpandImageButton = null;
    target.progressBarMusicSuggestions = null;
    target.progressBarMusicSuggestionsPagination = null;
    target.layoutContentSuggestion = null;
    target.nestedScrollView = null;
    target.pricingLayout = null;
    target.mYouTubeButton = null;
    target.pricingTagIcon = null;
    target.mYoutubeOverPreviewIcon = null;
    target.playAllMusicSuggestionButton = null;
    target.mAddToCart = null;
    target.selectedPriceDetailTextView = null;
    target.setForTextContainer = null;
    target.specialCallerButtonContainer = null;
    target.pricingLayoutBase = null;
    target.mMultiplePricingRecylerView = null;
  }
}
