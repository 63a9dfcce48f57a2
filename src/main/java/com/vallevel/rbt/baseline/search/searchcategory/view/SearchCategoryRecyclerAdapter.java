/*
 * Shows search results as one scrolling list that mixes section headers, song rows and tag rows,
 * picked by each item's view type (0, 1 or 2). Song rows show artwork, a cart toggle, an icon for
 * whether the tone is active for the user, and a preview control. Preview state lives in
 * previewStates, a list indexed like items, which previewListener updates from MusicPlayer
 * callbacks for the row at playingPosition before redrawing every row. Taps go out through
 * ItemActionListener, and song or "more" taps carry every song of the same category found in
 * items. Cart adds and removes go through catalogueItemsListener, which is supplied after
 * construction with setCatalogueItemsListener.
 */
package com.vallevel.rbt.baseline.search.searchcategory.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.addtocart.CartManager;
import com.vallevel.rbt.baseline.addtocart.view.IAddToCartView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.customdialog.AddToCartListener;
import com.vallevel.rbt.baseline.detailedmvp.interactors.DetailedModelImpl;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.search.category.SearchItem;
import com.vallevel.rbt.baseline.search.category.SearchResult;
import com.vallevel.rbt.baseline.search.category.SongItem;
import com.vallevel.rbt.baseline.search.category.HeaderItem;
import com.vallevel.rbt.baseline.search.category.TagItem;
import com.vallevel.rbt.baseline.ui.support.musicplayback.MusicPlayer;
import com.vallevel.rbt.baseline.ui.support.musicplayback.model.MusicPlaybackState;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final String TAG = SearchCategoryRecyclerAdapter.class.getSimpleName();

  public static boolean enabled = false;

  /**
   * Callbacks the host screen implements for taps on songs, "more" links and tags, and for when an
   * add to cart needs a login first.
   */
  public interface ItemActionListener {

    void onSongClicked(RingbackDTO ringback, List<RingbackDTO> ringbacks,
        SearchResult.CategoryType categoryType);

    void onCategoryMoreClicked(SearchResult.CategoryType categoryType, List<RingbackDTO> ringbacks);

    void onTagClicked(TagItem tagItem);

    void onLoginRequired();
  }

  /**
   * Holds the list given to the constructor, not a copy, so addItems appends to the caller's list
   * as well.
   */
  private List<SearchItem> items = null;
  private Context context;
  private ItemActionListener itemActionListener;
  private IAddToCartView.IGetCatalogueItems catalogueItemsListener;
  /**
   * One playback state per item index; it must stay the same length as items, which the
   * constructor and addItems keep in step.
   */
  private final List<MusicPlaybackState> previewStates;
  /**
   * Index of the row whose preview was started, or -1 when none is; only one preview runs at a
   * time.
   */
  private int playingPosition = -1;
  private final TypedArray tagIcons;
  /**
   * Stays null until the first play tap fetches the shared player.
   */
  private MusicPlayer musicPlayer;
  IAddToCartView.IAddToCartShowDialog cartDialogShower;

  public SearchCategoryRecyclerAdapter(Context context, List<SearchItem> items,
      ItemActionListener itemActionListener, IAddToCartView.IAddToCartShowDialog cartDialogShower) {
    this.context = context;
    this.items = items;
    this.itemActionListener = itemActionListener;

    // Creates one state for each starting item so previewStates.get(position) works for every row.
    this.previewStates = MusicPlaybackState.createStates(items.size());

    // Tag icon resources, chosen by row position in TagViewHolder.bind.
    tagIcons = context.getResources().obtainTypedArray(R.array.tag_icons_array);
    this.cartDialogShower = cartDialogShower;
  }

  /**
   * Walks all items in order and keeps the ringbacks of SongItems whose type matches; headers and
   * tags are skipped, and an empty list comes back if no song matches.
   */
  private List<RingbackDTO> getRingbacksForCategory(SearchResult.CategoryType categoryType) {
    List<RingbackDTO> ringbacks = new ArrayList<>();

    for (SearchItem item : items) {
      if (item instanceof SongItem) {
        if (((SongItem) item).getType() == categoryType) {
          ringbacks.add(((SongItem) item).getRingback());
        }
      }
    }
    return ringbacks;
  }

  /**
   * Stops the player only if a preview was started and the player was obtained; playingPosition
   * and the row states are reset by previewListener, not here.
   */
  public void stopPreview() {
    if (playingPosition != -1 && musicPlayer != null)
      musicPlayer.stop();
  }

  public void setCatalogueItemsListener(IAddToCartView.IGetCatalogueItems mCatalogueItemsListener) {
    this.catalogueItemsListener = mCatalogueItemsListener;
  }

  /**
   * Grows previewStates by the same count as items so both stay indexed alike, then redraws the
   * whole list.
   */
  public void addItems(List<SearchItem> items) {
    this.items.addAll(items);
    this.previewStates.addAll(MusicPlaybackState.createStates(items.size()));
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return items.size();
  }

  /**
   * Every row reports the same id, 0.
   */
  @Override public long getItemId(int pos) {
    return 0;
  }

  /**
   * The item decides its row kind: 0 header, 1 song, 2 tag.
   */
  @Override public int getItemViewType(int position) {
    return items.get(position).getViewType();
  }

  /**
   * Casts the holder by its view type; any other type is left unbound.
   */
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    switch (holder.getItemViewType()) {
      case 0:
        ((HeaderViewHolder) holder).bind(items.get(position), position);
        break;
      case 1:
        ((ContentViewHolder) holder).bind(items.get(position), position);
        break;
      case 2:
        ((TagViewHolder) holder).bind(items.get(position), position);
        break;
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    View v;
    switch (viewType) {
      case 0:
        v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_search_category_header, parent, false);
        holder = new HeaderViewHolder(v);
        break;
      case 1:
        v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_search_category_content, parent, false);
        holder = new ContentViewHolder(v);
        break;
      case 2:
        v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_search_category_tag, parent, false);
        holder = new TagViewHolder(v);
        break;
      // Unknown view types still get a HeaderViewHolder, whose binding needs both header ids in
      // this other layout.
      default:
        v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.myrbt_content_group_header_item, parent, false);
        holder = new HeaderViewHolder(v);
        break;
    }
    return holder;
  }

  class HeaderViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.text_view_search_category_header_item_label) CustomTextView headerTextView;
    @Bind(R.id.text_view_search_category_header_item_more) CustomTextView moreTextView;

    HeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Expects a HeaderItem at this position; the cast fails for any other item type.
     */
    public void bind(final SearchItem item, int position) {
      final HeaderItem header = (HeaderItem) item;
      headerTextView.setText(header.getTitle());
      SpannableString spanString = new SpannableString(
          context.getString(R.string.search_category_header_item_more));
      // Underlines the whole "more" label, from index 0 to its length.
      spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
      moreTextView.setText(spanString);
      // The header's visibility value goes straight to setVisibility, so it must be one of the
      // View visibility constants.
      moreTextView.setVisibility(header.getVisibility());
      moreTextView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The song list is collected at tap time, so songs added later through addItems are
          // included.
          SearchResult.CategoryType categoryType = header.getType();
          List<RingbackDTO> ringbacks = getRingbacksForCategory(categoryType);
          itemActionListener.onCategoryMoreClicked(categoryType, ringbacks);
        }
      });
    }
  }

  class ContentViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.img_view_search_category_music_thumbnail) ImageView contentThumbnailImageView;
    @Bind(R.id.img_view_search_category_plus_icon) ImageView setIconImageView;
    @Bind(R.id.img_view_catalogue_addtocart_icon) ImageView addToCartImgView;
    @Bind(R.id.text_view_search_category_music_title) CustomTextView contentTitleTextView;
    @Bind(R.id.text_view_search_category_music_sub_title) CustomTextView contentSubTitleTextView;
    @Bind(R.id.music_preview_control_search_category_music_thumbnail)
    MusicPreviewControl musicPreviewControl;

    ContentViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Expects a SongItem at this position. The row shows the title, a subtitle chosen by category,
     * artwork, cart and set icons, and preview state.
     */
    public void bind(final SearchItem item, final int position) {
      final SongItem songItem = (SongItem) item;
      final RingbackDTO ringback = songItem.getRingback();
      contentTitleTextView.setText(ringback.getTrackName());
      // Artist results show the artist as subtitle; every other category shows the album.
      if (songItem.getType() == SearchResult.CategoryType.ARTIST) {
        contentSubTitleTextView.setText(ringback.getPrimaryArtistName());
      } else {
        contentSubTitleTextView.setText(ringback.getAlbumName());
      }

      // Requests artwork a quarter of the screen wide, for example 270 for a 1080-pixel-wide
      // screen.
      int size = DeviceUtils.getScreenWidth(context) / 4;
      String albumImageUrl =
          DeviceUtils.replaceWidthParam(context, ringback.getImageURL(), size);
      // Default album art shows while loading and again if the load fails.
      Glide.with(context)

          .load(albumImageUrl)

          .placeholder(R.drawable.default_album_art)

          .error(R.drawable.default_album_art)

          .into(contentThumbnailImageView);

      // The cart icon is hidden when the ringback is already active or the add-to-cart feature is
      // off.
      addToCartImgView.setVisibility(ringback.isActive() || !new AppFeatureFlags().isAddToCartFeatureEnabled() ? View.GONE
          : View.VISIBLE);
      // The icon shows its active image when the song is already in the cart catalogue.
      addToCartImgView.setImageResource(
          CartManager.getInstance().isSongExistsInCartCatalog(ringback.getID())
              ? R.drawable.ic_add_cat_dialogue_actv : R.drawable.ic_add_cat_dialogue_nrml);
      addToCartImgView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {

          // When doAddToShowCartDialog returns false, the dialog is shown first and the toggle
          // runs only on its negative button; otherwise the toggle runs at once.
          if (!CartManager.doAddToShowCartDialog()) {

            cartDialogShower.showAddToCartDialog(new AddToCartListener() {
              // The positive button changes nothing.
              @Override public void onPositiveClick() {

              }

              @Override public void onNegativeClick() {
                // Toggles cart membership: a song already in the cart is removed with an analytics
                // event, provided a catalogue listener is set.
                if (CartManager.getInstance().isSongExistsInCartCatalog(ringback.getID())) {
                  if (catalogueItemsListener != null) {
                    Configuration.getInstance()
                        .doSendGAForEvent(
                            context.getString(R.string.view_catalogue_screen_name),
                            context.getString(R.string.add_to_cart_category_name), context.getString(R.string.add_to_cart_remove_search_action), ringback.getID());

                    catalogueItemsListener.deleteItemAddToCart(ringback);
                  }
                } else {
                  // When isEnabled returns true the host is asked for a login and nothing is
                  // added.
                  if (new DetailedModelImpl().isEnabled()) {
                    itemActionListener.onLoginRequired();
                  } else {
                    Configuration.getInstance()
                        .doSendGAForEvent(
                            context.getString(R.string.view_catalogue_screen_name),
                            context.getString(R.string.add_to_cart_category_name), context.getString(R.string.add_to_cart_add_search_action), ringback.getID());

                    catalogueItemsListener.addItemToAddToCart(ringback);
                  }
                }
              }
            });
          } else {
            // Remembers which row's cart icon was tapped on the path without a dialog.
            cartDialogPosition = position;
            if (CartManager.getInstance().isSongExistsInCartCatalog(ringback.getID())) {
              if (catalogueItemsListener != null) {
                Configuration.getInstance()
                    .doSendGAForEvent(
                        context.getString(R.string.view_catalogue_screen_name),
                        context.getString(R.string.add_to_cart_category_name), context.getString(R.string.add_to_cart_remove_search_action), ringback.getID());
                catalogueItemsListener.deleteItemAddToCart(ringback);
              }
            } else {
              if (new DetailedModelImpl().isEnabled()) {
                itemActionListener.onLoginRequired();
              } else {
                Configuration.getInstance()
                    .doSendGAForEvent(
                        context.getString(R.string.view_catalogue_screen_name),
                        context.getString(R.string.add_to_cart_category_name), context.getString(R.string.add_to_cart_add_search_action), ringback.getID());
                catalogueItemsListener.addItemToAddToCart(ringback);
              }
            }
          }
        }
      });

      // A row tap hands over the song plus all songs of its category, in list order.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          SearchResult.CategoryType categoryType = songItem.getType();
          List<RingbackDTO> ringbacks = getRingbacksForCategory(categoryType);
          itemActionListener.onSongClicked(songItem.getRingback(), ringbacks, categoryType);
        }
      });

      // Looks up the user's tone for this song; any exception is swallowed and the set icon is
      // left unchanged.
      try {
        UserRBTToneDTO userRBTToneDTO =
            ((BaselineApp) DeviceUtils.appContext).getUserRbtToneList().getRBTToneForSong(ringback.getID());
        // The selected icon is shown only for a tone that exists and is active; otherwise the plus
        // icon is shown.
        if (userRBTToneDTO != null && userRBTToneDTO.isActive()) {
          setIconImageView.setImageResource(R.drawable.ic_set_select);
        } else {
          setIconImageView.setImageResource(R.drawable.ic_plus_grey);
        }
      } catch (Exception ignored) {
      }

      musicPreviewControl.setOnClickListener(new MusicPreviewControl.PreviewControlListener() {
        // With no preview running, this row becomes the playing one and the shared player is
        // started with previewListener attached; if any row is already playing, the tap only stops
        // that preview.
        @Override public void onPlayButtonClicked() {
          if (playingPosition == -1) {
            playingPosition = position;
            musicPlayer = MusicPlayer.getInstance();
            musicPlayer.play(ringback);
            musicPlayer.setPreviewListener(previewListener);
            musicPlayer.setContext(context);
          } else {
            musicPlayer.stop();
          }
        }

        @Override public void onStopButtonClicked() {
          musicPlayer.stop();
        }
      });

      // Redraws the control from stored state: buffering wins over playing, and anything else
      // shows idle.
      MusicPlaybackState previewState = previewStates.get(position);

      if (previewState.isBuffering()) {
        musicPreviewControl.setBuffering();
      } else if (previewState.isPlaying()) {
        musicPreviewControl.setPlaying(previewState.getProgress());
      } else {
        musicPreviewControl.setIdle();
      }
    }
  }

  public class TagViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.text_view_search_category_tag_title) CustomTextView headerTextView;
    @Bind(R.id.img_view_search_category_tag_thumbnail) ImageView tagThumbnail;

    public TagViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Expects a TagItem. Icons cycle through the array by position, for example with 5 icons
     * position 7 takes index 2; -1 is returned if that entry has no resource.
     */
    public void bind(final SearchItem item, int position) {
      final TagItem tagItem = (TagItem) item;
      headerTextView.setText(tagItem.getTag().getTagName());
      tagThumbnail.setImageResource(
          tagIcons.getResourceId(position % tagIcons.length(), -1));
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          itemActionListener.onTagClicked(tagItem);
        }
      });
    }
  }

  /**
   * Each callback edits only the state at playingPosition, ignores events when it is -1, then
   * redraws every row.
   */
  private MusicPlayer.PreviewListener previewListener = new MusicPlayer.PreviewListener() {

    // Resets the row to idle, clears playingPosition and calls stop on the player again.
    @Override public void onPreviewStopped() {
      if (playingPosition != -1) {
        MusicPlaybackState state = previewStates.get(playingPosition);
        state.setPlaying(false);
        state.setBuffering(false);
        state.setProgress(0);
        playingPosition = -1;
        musicPlayer.stop();
        notifyDataSetChanged();
      }
    }

    // Marks the row as buffering with progress 0 while the preview loads.
    @Override public void onPreviewBuffering() {
      if (playingPosition != -1) {
        MusicPlaybackState state = previewStates.get(playingPosition);
        state.setPlaying(false);
        state.setBuffering(true);
        state.setProgress(0);
        notifyDataSetChanged();
      }
    }

    // For example a value of 50 gives 50 * 3.6 = 180.
    @Override public void onPreviewPlaying(int value) {
      if (playingPosition != -1) {
        MusicPlaybackState state = previewStates.get(playingPosition);
        state.setPlaying(true);
        state.setBuffering(false);
        // percentage scaled to 360 degrees
        state.setProgress((int) (value * 3.6));
        notifyDataSetChanged();
      }
    }

    // Resets the row like a stop and clears playingPosition, but does not call stop on the player.
    @Override public void onPreviewError() {

      if (playingPosition != -1) {
        MusicPlaybackState state = previewStates.get(playingPosition);
        state.setPlaying(false);
        state.setBuffering(false);
        state.setProgress(0);
        playingPosition = -1;
        notifyDataSetChanged();
      }
    }
  };

  /**
   * Row of the last cart tap made without the dialog; stays -1 until such a tap.
   */
  int cartDialogPosition = -1;
}
