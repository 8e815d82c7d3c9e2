/*
 * Shows one thumbnail per filter in a horizontal list and lets a tap choose or clear the shared
 * photo editor's filter. Thumbnails are rebuilt in the background whenever a photo is taken or
 * edited. Both events arrive over EventBus only while the fragment is started. A tap changes the
 * editor on the main thread, redraws the highlights, applies the filter in the background, and
 * then posts PhotoEditedEvent. This fragment hears that event itself, so the thumbnails are
 * rebuilt to match the new state.
 */
package com.evviria.rainbow.main.tool.sub.editor;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evviria.rainbow.R;
import com.evviria.rainbow.editor.FilterWrapper;
import com.evviria.rainbow.editor.PhotoEditor;
import com.evviria.rainbow.editor.model.Thumbnail;
import com.evviria.rainbow.main.event.PhotoEditedEvent;
import com.evviria.rainbow.main.event.TakenPhotoEvent;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FiltersFragment extends Fragment {

    @BindView(R.id.filters_recycler)
    RecyclerView mRecyclerView;

    /**
     * Created in onCreate, before any view exists, so events and views can share one adapter.
     */
    ThumbnailsAdapter mThumbnailsAdapter;

    private static final String TAG = "FiltersFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty, so the list shows nothing until the first event brings thumbnails.
        mThumbnailsAdapter = new ThumbnailsAdapter(new ArrayList<Thumbnail>());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky TakenPhotoEvent at once.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // No events are handled while stopped, so a stopped fragment starts no rebuilds.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools_editor_filters, container, false);
        ButterKnife.bind(this, view);

        initRecyclerView();

        return view;
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mThumbnailsAdapter);
    }

    @Subscribe
    public void onEvent(PhotoEditedEvent event) {
        // This also fires after this fragment's own taps and after the seek-bar fragments apply a
        // change.
        setupThumbnails();
    }

    @Subscribe(sticky = true)
    public void onEvent(TakenPhotoEvent event) {
        // Removing the sticky event keeps it from being delivered again on the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
        setupThumbnails();
    }

    private void setupThumbnails() {
        new AsyncTask<Void, Void, List<Thumbnail>>() {

            @Override
            protected List<Thumbnail> doInBackground(Void... params) {
                // This runs on a worker thread, and the adapter is not touched until
                // onPostExecute.
                return PhotoEditor.getInstance().getFilteredThumbnails();
            }

            @Override
            protected void onPostExecute(List<Thumbnail> thumbnails) {
                super.onPostExecute(thumbnails);
                // The whole list is replaced and fully redrawn, since each thumbnail's image and
                // highlight may have changed.
                mThumbnailsAdapter.setThumbnails(thumbnails);
                mThumbnailsAdapter.notifyDataSetChanged();
            }

        }.execute();
    }

    private class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailHolder> {

        /**
         * Replaced wholesale by setThumbnails, never edited in place.
         */
        private List<Thumbnail> mThumbnails;

        public ThumbnailsAdapter(List<Thumbnail> thumbnails) {
            mThumbnails = thumbnails;
        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_filter, parent, false);
            return new ThumbnailHolder(view);
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position) {
            // Binding also refreshes the selection highlight, so notifyDataSetChanged is enough to
            // move it.
            holder.bind(mThumbnails.get(position));
        }

        @Override
        public int getItemCount() {
            return mThumbnails.size();
        }

        public void setThumbnails(List<Thumbnail> thumbnails) {
            mThumbnails = thumbnails;
        }
    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filter_preview_name)
        TextView mFilterName;

        @BindView(R.id.filter_preview_image)
        ImageView mThumbnailCircle;

        @BindView(R.id.filter_preview_revoke)
        View mThumbnailCircleRevoke;

        Thumbnail mThumbnail;

        /**
         * Set in bind, which runs before the item is shown, so a click always finds it set.
         */
        PhotoEditor mPhotoEditor;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bind(Thumbnail thumbnail) {
            mThumbnail = thumbnail;
            mFilterName.setText(thumbnail.getFilterWrapper().getName());
            mThumbnailCircle.setImageBitmap(thumbnail.getThumbnail());

            mPhotoEditor = PhotoEditor.getInstance();
            // Compares by identity: the highlight shows only when the editor holds this very
            // wrapper instance.
            if (mPhotoEditor.getFilterWrapper() == mThumbnail.getFilterWrapper()) {
                mFilterName.setTypeface(null, Typeface.BOLD);
                mThumbnailCircleRevoke.setVisibility(View.VISIBLE);
            } else {
                mFilterName.setTypeface(null, Typeface.NORMAL);
                mThumbnailCircleRevoke.setVisibility(View.INVISIBLE);
            }
        }

        @OnClick(R.id.filter_preview_image)
        public void onThumbnailCircleClick() {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    // This runs on the main thread. Tapping the selected filter replaces it with a
                    // new wrapper, and since that wrapper is no thumbnail's instance, no item
                    // stays highlighted.
                    if (mPhotoEditor.getFilterWrapper() == mThumbnail.getFilterWrapper()) {
                        mPhotoEditor.setFilterWrapper(new FilterWrapper(new Filter(), null));
                    } else {
                        mPhotoEditor.setFilterWrapper(mThumbnail.getFilterWrapper());
                    }
                    // Highlights are redrawn before the slow applyFilter, so the tap shows at
                    // once.
                    mThumbnailsAdapter.notifyDataSetChanged();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    mPhotoEditor.applyFilter();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // This drives setupThumbnails in this fragment, so previews are rebuilt
                    // against the new image.
                    EventBus.getDefault().post(new PhotoEditedEvent());
                }
            }.execute();
        }
    }

}
