/*
 * Shows a list of video results as rows with a thumbnail, duration, live badge, title and
 * uploader. The adapter owns a mutable items list: replaceItems swaps it whole and rebinds
 * everything, appendItems adds to the end and announces just the new range, and snapshotItems
 * hands out a copy. Tapping a row passes its video to itemClickListener. Tapping the uploader
 * passes the uploader name and URL to channelClickListener, but only when the URL isn't blank.
 * Each bind also sets the row's D-pad focus-up target.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class EpisodeListAdapter extends RecyclerView.Adapter {
    public final List<YoutubeVideoResult> items;
    public final Function1<YoutubeVideoResult, Unit> itemClickListener;
    public final Function2<String, String, Unit> channelClickListener;
    /**
     * Count of leading positions whose focus-up target is the provider's id.
     */
    public final int nextFocusLimit;
    public final Function0<Integer> nextFocusIdProvider;

    public EpisodeListAdapter(Function1<YoutubeVideoResult, Unit> itemClickListener, Function2<String, String, Unit> channelClickListener, int nextFocusLimit, Function0<Integer> nextFocusIdProvider) {
        super();
        this.itemClickListener = itemClickListener;
        this.channelClickListener = channelClickListener;
        this.nextFocusLimit = nextFocusLimit;
        this.nextFocusIdProvider = nextFocusIdProvider;
        // Starts empty; only appendItems and replaceItems change it.
        this.items = new ArrayList();
    }

    /**
     * Static accessors used by the ViewHolder's click handlers.
     */
    public static final List<YoutubeVideoResult> getItems(EpisodeListAdapter adapter) {
        return adapter.items;
    }

    public static final Function2<String, String, Unit> getChannelClickListener(EpisodeListAdapter adapter) {
        return adapter.channelClickListener;
    }

    public static final Function1<YoutubeVideoResult, Unit> getItemClickListener(EpisodeListAdapter adapter) {
        return adapter.itemClickListener;
    }

    public final void appendItems(List<YoutubeVideoResult> list) {
        // An empty list returns early, so no empty insert notification is sent.
        if (list.isEmpty()) {
            return;
        }
        // The old size is the start of the inserted range: with 10 items and 5 appended, rows 10
        // through 14 are announced.
        int size = this.items.size();
        this.items.addAll(list);
        this.notifyItemRangeInserted(size, list.size());
    }

    /**
     * Only the first nextFocusLimit positions send D-pad focus up to the provider's id, which is
     * re-read on every bind. Other rows get View.NO_ID, which clears an id left on a recycled
     * holder. The row and its detail view always get the same target.
     */
    public void bindItem(ViewHolder holder, int position) {
        int nextFocusUpId;
        holder.bind(this.items.get(position));
        if (position < this.nextFocusLimit) {
            nextFocusUpId = this.nextFocusIdProvider.invoke();
        }
        else {
            nextFocusUpId = View.NO_ID;
        }
        holder.itemView.setNextFocusUpId(nextFocusUpId);
        holder.getDetailView().setNextFocusUpId(nextFocusUpId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(Objects.requireNonNull(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.episode_item, viewGroup, false)));
    }

    public final void replaceItems(List<YoutubeVideoResult> list) {
        this.items.clear();
        this.items.addAll(list);
        // notifyDataSetChanged rebinds every visible row, since the old and new lists aren't
        // compared.
        this.notifyDataSetChanged();
    }

    public final List<YoutubeVideoResult> snapshotItems() {
        // A copy, so later appends or replacements don't show in the returned list.
        return CollectionsKt.toList(this.items);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem(((ViewHolder)holder), position);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView durationView;
        public final TextView liveBadge;
        public final TextView titleView;
        public final TextView detailView;

        public ViewHolder(View view) {
            super(view);
            View viewById = view.findViewById(ResourceIds2.thumbnail);
            // getClass() on a missing view throws NullPointerException, so a layout without one of
            // these ids fails here instead of at bind.
            viewById.getClass();
            thumbnail = (ImageView)viewById;
            View viewById2 = view.findViewById(ResourceIds2.duration);
            viewById2.getClass();
            durationView = (TextView)viewById2;
            View viewById3 = view.findViewById(ResourceIds2.live_badge);
            viewById3.getClass();
            liveBadge = (TextView)viewById3;
            View viewById4 = view.findViewById(ResourceIds2.title);
            viewById4.getClass();
            titleView = (TextView)viewById4;
            View viewById5 = view.findViewById(ResourceIds2.detail);
            viewById5.getClass();
            detailView = (TextView)viewById5;
            // Both handlers read the position at click time, not at bind, so they follow moves and
            // inserts made since.
            view.setOnClickListener(clicked -> onItemClicked(this, EpisodeListAdapter.this, clicked));
            detailView.setOnClickListener(clicked -> onDetailClicked(this, EpisodeListAdapter.this, clicked));
        }

        public static void onItemClicked(ViewHolder holder, EpisodeListAdapter adapter, View view) {
            int position = holder.getBindingAdapterPosition();
            // A result of RecyclerView.NO_POSITION ignores the click, so a stale holder never
            // indexes into items.
            if (position != RecyclerView.NO_POSITION) {
                EpisodeListAdapter.getItemClickListener(adapter).invoke(EpisodeListAdapter.getItems(adapter).get(position));
            }
        }

        public static void onDetailClicked(ViewHolder holder, EpisodeListAdapter adapter, View view) {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                YoutubeVideoResult video = EpisodeListAdapter.getItems(adapter).get(position);
                // A blank uploader URL makes the tap do nothing, matching the dimmed,
                // non-clickable state that bind gives such rows.
                if (!StringsKt.isBlank(video.getUploaderUrl())) {
                    EpisodeListAdapter.getChannelClickListener(adapter).invoke(video.getUploader(), video.getUploaderUrl());
                }
            }
        }

        public final void bind(YoutubeVideoResult video) {
            titleView.setText(video.getTitle());
            detailView.setText(video.getUploader());
            detailView.setClickable(!StringsKt.isBlank(video.getUploaderUrl()));
            // Not focusable, so D-pad focus stays on the row itself rather than stopping on the
            // uploader text.
            detailView.setFocusable(false);
            detailView.setAlpha(!StringsKt.isBlank(video.getUploaderUrl()) ? 1.0f : 0.75f);
            com.bumptech.glide.Glide.with(this.thumbnail).load(video.getThumbnailUrl()).centerCrop().into(this.thumbnail);
            this.durationView.setText(this.formatDuration(video.getDurationSeconds()));
            // Duration is hidden when it is zero or less, and for live videos, which show the live
            // badge instead.
            this.durationView.setVisibility((video.getDurationSeconds() <= 0L || video.isLive()) ? View.GONE : View.VISIBLE);
            this.liveBadge.setVisibility(video.isLive() ? View.VISIBLE : View.GONE);
        }

        /**
         * Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 1:02:05; 125
         * seconds has no hours and shows 2:05. Locale.ROOT keeps ASCII digits on any device
         * locale.
         */
        public final String formatDuration(long totalSeconds) {
            long hours = totalSeconds / 3600L;
            long minutes = (totalSeconds % 3600L) / 60L;
            long seconds = totalSeconds % 60L;
            if (hours > 0L) {
                return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds);
            }
            return String.format(Locale.ROOT, "%d:%02d", minutes, seconds);
        }

        public final TextView getDetailView() {
            return this.detailView;
        }
    }
}
