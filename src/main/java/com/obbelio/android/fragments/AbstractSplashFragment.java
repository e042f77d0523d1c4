/*
 * Shows splash items in one of four layouts chosen by the UiType argument, each built on a
 * CarouselView or an AdapterView list. UiHelper hides that difference: it inflates the layout,
 * finds the container, routes clicks to this fragment and forwards selection and adapter calls.
 * Subclasses load items asynchronously and supply the adapter. On a SessionCountryCodeChanged
 * broadcast the fragment shows progress and loads again, and setEmptyViewVisible ends each load.
 */
package com.obbelio.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obbelio.android.Broadcast;
import com.obbelio.android.TranslationManager;
import com.obbelio.android.view.carousel.CarouselView;
import com.obbelio.androidapp.R;

import java.util.Collections;
import java.util.List;

public abstract class AbstractSplashFragment extends Fragment implements OnItemClickListener {

	public static final String UI_TYPE = "UI_TYPE";

	/**
	 * Each constant pairs a layout with the id of its item container; two use a carousel and two a
	 * list.
	 */
	public enum UiType implements Parcelable {

		Carousel(R.layout.frg_splash, R.id.carousel),
		VerticalList(R.layout.frg_splash_list_vert, R.id.list),
		HorizontalList(R.layout.frg_splash_list_hor, R.id.list),
		CarouselFestival(R.layout.frg_splash_festival, R.id.carousel);

		public final int layoutId;
		public final int containerId;

		UiType(int layoutId, int containerId) {
			this.layoutId = layoutId;
			this.containerId = containerId;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// Written as toString, which is the constant name since it is not overridden here.
			// createFromParcel reads it back with valueOf, which throws if no constant has that
			// name.
			out.writeString(toString());
		}

		public static final Creator<UiType> CREATOR = new Creator<UiType>() {
			@Override
			public UiType createFromParcel(final Parcel in) {
				return UiType.valueOf(in.readString());
			}

			@Override
			public UiType[] newArray(final int size) {
				return new UiType[size];
			}
		};
	}

	private static class UiHelper implements OnClickListener {

		private UiType uiType;
		private View container;
		private OnItemClickListener listener;

		public UiHelper(final UiType uiType, final OnItemClickListener listener) {
			this.uiType = uiType;
			this.listener = listener;
		}

		public View inflate(final LayoutInflater inflater, final ViewGroup parent) {
			View root = inflater.inflate(uiType.layoutId, parent, false);
			// The container may be of either type; a view of any other type gets no click handling
			// and is ignored by the other helper methods.
			container = root.findViewById(uiType.containerId);

			// A carousel reports clicks to this helper, which converts them in onClick; a list
			// sends item clicks straight to the listener.
			if (container instanceof CarouselView) {
				((CarouselView)container).setOnClickListener(this);
			} else if (container instanceof AdapterView) {
				AdapterView<ListAdapter> adapterView = (AdapterView<ListAdapter>)container;
				adapterView.setOnItemClickListener(listener);
			}

			return root;
		}

		public void setSelectedIndex(final int index) {
			if (container instanceof CarouselView) {
				((CarouselView)container).setSelectedIndex(index);
			} else if (container instanceof AdapterView) {
				AdapterView<ListAdapter> adapterView = (AdapterView<ListAdapter>)container;
				adapterView.setSelection(index);
			}
		}

		public int getCurrentPosition() {
			int item = -1;

			// Returns -1 for any other container. For a carousel it is the selected index; for a
			// list it is the first visible row, which need not be the row the user picked.
			if (container instanceof CarouselView) {
				item = ((CarouselView)container).getSelectedIndex();
			} else if (container instanceof AdapterView) {
				AdapterView<ListAdapter> adapterView = (AdapterView<ListAdapter>)container;

				item = adapterView.getFirstVisiblePosition();
			}

			return item;
		}

		protected void setAdapter(final BaseAdapter adapter) {
			if (container instanceof CarouselView) {
				((CarouselView)container).setAdapter(adapter);
			} else if (container instanceof AdapterView) {
				AdapterView<ListAdapter> adapterView = (AdapterView<ListAdapter>)container;

				adapterView.setAdapter(adapter);
			}
		}

		@Override
		public void onClick(final View v) {
			// Only carousel views register this handler, so the cast holds. The click is forwarded
			// with a null parent, the carousel as view and id 0, but only when some index is
			// selected (0 or more).
			if (getCurrentPosition() >= 0) {
				listener.onItemClick(null, container, ((CarouselView)container).getSelectedIndex(), 0);
			}
		}

		public void processItemView(final View itemView) {
			// Every carousel item view shares this handler, so a tap on any item reports the
			// carousel's selected index, not the tapped position.
			if (container instanceof CarouselView) {
				itemView.setOnClickListener(this);
			}
		}
	}

	public abstract class AbstractSplashImagesAdapter<T> extends BaseAdapter {
		/**
		 * Starts empty, so getCount is 0 until setSplashImages is called.
		 */
		private List<T> splashImages = Collections.emptyList();

		public void setSplashImages(final List<T> splashImages) {
			this.splashImages = splashImages;

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return splashImages.size();
		}

		@Override
		public T getItem(final int position) {
			// Throws for a position outside the current list, as List.get does.
			return splashImages.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return 0;
		}

		protected void processItemView(final View view) {
			// Uses the enclosing fragment's helper, which is why this adapter is an inner class.
			uiHelper.processItemView(view);
		}
	}


	private UiHelper uiHelper;

	private View progress;
	private TextView emptyText;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The UI_TYPE argument is required; without it the helper has no layout to inflate.
		UiType uiType = (UiType)getArguments().getParcelable(UI_TYPE);
		uiHelper = new UiHelper(uiType, this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = uiHelper.inflate(inflater, container);

		emptyText = (TextView)view.findViewById(R.id.emptyText);
		progress = view.findViewById(R.id.progress);

		emptyText.setVisibility(View.GONE);
		emptyText.setText(TranslationManager.getInstance().getTranslationForKey("txt_no_items_in_category"));

		// Registered here and unregistered in onDestroyView, so a country change reloads only
		// while the view exists.
		Broadcast.register(receiver, "SessionCountryCodeChanged");
		// The adapter is set before loadItemsAsync starts.
		uiHelper.setAdapter(newAdapter());
		loadItemsAsync();

		return view;
	}

	@Override
	public void onDestroyView() {
		Broadcast.unregister(receiver);
		super.onDestroyView();
	}

	protected abstract void loadItemsAsync();

	protected abstract BaseAdapter newAdapter();

	protected void setEmptyViewVisible(final boolean visible) {
		// Posts to the UI thread, so a load may report from any thread; when the fragment has no
		// activity nothing changes. Either way the progress view is hidden at the end of a load.
		Activity activity = getActivity();

		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progress.setVisibility(View.GONE);
					emptyText.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			});
		}
	}

	public void setSelectedIndex(final int index) {
		if (uiHelper != null) {
			uiHelper.setSelectedIndex(index);
		}
	}

	public int getCurrentPosition() {
		return uiHelper != null ? uiHelper.getCurrentPosition() : -1;
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Returns the view to its loading state before reloading for the new country.
			progress.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			loadItemsAsync();
		}
	};
}
