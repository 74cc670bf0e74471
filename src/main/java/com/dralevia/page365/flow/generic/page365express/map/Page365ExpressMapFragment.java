/*
 * Shows branch locations as markers on a Google map, filtered by coverage area, with a bottom
 * sheet for the selected branch and a toolbar search with suggestions. onCreate copies the
 * argument list and starts one location fix. onViewCreated wires the views and loads the map
 * asynchronously, and onMapReady requests location permission through LocationPermissionHelper and
 * applies the starting area. Each area change rebuilds filteredModels, redraws the markers,
 * refills the distance-sorted searchableModels that feed suggestions, and frames the camera.
 * Marker, suggestion and title selection all go through focusModel.
 */
package com.dralevia.page365.flow.generic.page365express.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;

import app.dialog.BaseDialogFragment;
import app.ui.CollectionHelper;
import app.ui.DialogUtils;
import app.ui.DimensionUtils;
import app.ui.ExpressMapHelper;
import app.ui.UrlOpener;
import app.ui.ViewUtils;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralevia.page365.R;
import com.dralevia.page365.flow.generic.page365express.map.viewmodel.Page365ExpressMapViewModel;
import com.dralevia.page365.flow.generic.page365express.map.viewmodel.Page365ExpressMapViewModel.CoverageArea;
import com.dralevia.page365.service.generic.Page365ExpressGeoGson;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import callback.ResultCallback;
import io.nlopez.smartlocation.SmartLocation;
import kotlin.collections.CollectionsKt;
import permissions.dispatcher.PermissionRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

@Deprecated
public class Page365ExpressMapFragment
        extends BaseDialogFragment
        implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, SearchView.OnQueryTextListener{

    /**
     * Area whose name the drop-down shows. It starts as BANGKOK until onMapReady applies
     * initialType, and selectType replaces it on each pick.
     */
    private CoverageArea currentType = CoverageArea.BANGKOK;
    /**
     * Models of the current area; markers, searchableModels and selectByTitle all work from this
     * list. It stays empty until a filter runs with non-empty initialModels.
     */
    private ArrayList<Page365ExpressMapViewModel> filteredModels = new ArrayList<>();

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull final View view, final int i) {
            // States 3 and 4 are BottomSheetBehavior's STATE_EXPANDED and STATE_COLLAPSED, so the
            // navigate button shows only while the sheet is open. Other states leave the button as
            // it is.
            if (i == 3) {
                ViewUtils.showFab(mFabNavigate);
            } else if (i == 4) {
                ViewUtils.hideFab(mFabNavigate);
            }
        }

        @Override
        public void onSlide(@NonNull final View view, final float v) {

        }
    };

    @BindView(R.id.fab_page365express_navigate)
    FloatingActionButton mFabNavigate;

    private BottomSheetBehavior<NestedScrollView> bottomSheetBehavior;

    @BindView(R.id.nestedscrollview_page365express_map_bottomsheet)
    NestedScrollView mScrollViewBottomSheetContainer;
    @BindView(R.id.cardview_page365express_map_bottomsheet_container)
    CardView mCardViewBottomSheetContainer;
    @BindView(R.id.textview_page365express_map_bottom_sheet_item_title)
    TextView mTextViewTitle;
    @BindView(R.id.textview_page365express_map_bottom_sheet_item_description)
    TextView mTextViewDescription;
    @BindView(R.id.textview_page365express_map_bottom_sheet_distance)
    TextView mTextViewDistance;
    @BindView(R.id.button_page365express_map_dial)
    Button mButtonDial;
    @BindView(R.id.mapview_page365express_map)
    MapView mMapView;
    @BindView(R.id.toolbar_page365express_map)
    Toolbar mToolbar;
    @BindView(R.id.textview_page365express_map_dropdownmenu)
    TextView mTextViewDropDown;
    /**
     * Bottom map padding in pixels, filled by the binding and applied in onMapReady.
     */
    @BindDimen(R.dimen.dp16)
    int dp16;

    /**
     * Unfiltered copy of the argument list; every filter starts from it.
     */
    private ArrayList<Page365ExpressMapViewModel> initialModels = new ArrayList<>();
    /**
     * Branch shown in the bottom sheet. The navigate and dial actions act on it and do nothing
     * while it is null.
     */
    private Page365ExpressMapViewModel selectedModel;
    private MenuItem searchMenuItem;
    private Page365ExpressMapViewModel.CoverageArea initialType;
    /**
     * Set by the single SmartLocation fix. Until the fix arrives, the bottom sheet shows a dash
     * for distance.
     */
    private Location lastLocation;
    /**
     * Used both to build the suggestion cursor rows and to read them back in getSuggestionTitle,
     * so both uses depend on the same name.
     */
    private String suggestionColumn = "Page365Express Branch Name";
    /**
     * Non-null members of filteredModels, sorted by ascending distance. The _ID of each suggestion
     * row is an index into this list.
     */
    private ArrayList<Page365ExpressMapViewModel> searchableModels = new ArrayList<>();
    private GoogleMap googleMap;
    private SimpleCursorAdapter suggestionsAdapter;
    SearchView searchView;



    private SearchView.OnSuggestionListener suggestionListener = new SearchView.OnSuggestionListener() {
        @Override
        public boolean onSuggestionSelect(int position) {
            return true;
        }

        @Override
        public boolean onSuggestionClick(int position) {
            // The title is looked up from the row's snippet. The query is then set and submitted,
            // which calls onQueryTextSubmit and refilters the suggestions.
            String suggestion = getSuggestionTitle(position);
            selectByTitle(suggestion);
            searchView.setQuery(suggestion, true);
            return true;
        }
    };

    public static Page365ExpressMapFragment newInstance(final ArrayList<Page365ExpressMapViewModel> allAddresses,
                                                        final Page365ExpressMapViewModel.CoverageArea type) {
        final Bundle bundle = new Bundle();
        // These keys must match the ones read in onCreate; a missing type becomes ALL there.
        bundle.putParcelableArrayList("ALL_ADDRESSES", allAddresses);
        bundle.putSerializable("TYPE", type);

        final Page365ExpressMapFragment fragment = new Page365ExpressMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void applyFilter(final CoverageArea type) {
        // With no input models the previous filtered list is kept, and only the markers are
        // refreshed.
        if (!CollectionHelper.Companion.isEmpty(initialModels)) {
            filteredModels.clear();
            filteredModels.addAll(filterByType(initialModels, type));
        }
        refreshMarkers();
    }

    private void filterSuggestions(String text) {
        if (null != suggestionsAdapter && null != text) {
            // A new cursor is built for each query. Its rows are (index, snippet) for every
            // searchable model whose snippet contains the text, ignoring case: text "ab" keeps
            // "CAB" but drops "ba". changeCursor closes the previous cursor.
            MatrixCursor c=new MatrixCursor(new String[]{
                    BaseColumns._ID, suggestionColumn});
            for(int i=0; i<searchableModels.size(); i++) {
                Page365ExpressMapViewModel model = searchableModels.get(i);
                if(model.getSnippet().toLowerCase().contains(text.toLowerCase())) {
                    c.addRow(new Object[]{i, model.getSnippet()});
                }
            }
            suggestionsAdapter.changeCursor(c);
        }
    }

    public void selectByTitle(final String title) {
        // Focuses every model whose title equals the given one, so with duplicate titles the last
        // match ends up in the bottom sheet.
        if (null != filteredModels && !filteredModels.isEmpty()) {
            for (Page365ExpressMapViewModel model : filteredModels) {
                if (null != model) {
                    if (TextUtils.equals(model.getTitle(), title)) {
                        focusModel(model);
                    }
                }
            }
        }
    }

    private void moveCameraToBounds(LatLngBounds bounds) {
        final Point point = DimensionUtils.getScreenSize(getContext());

        // Giving an explicit size lets newLatLngBounds run without waiting for map layout. Padding
        // is 12% of the width, so a width of 1000 gives 120.
        final int w = DimensionUtils.convertPixels(getContext(), point.x);
        final int h = DimensionUtils.convertPixels(getContext(), point.y);
        final int padding = (int)(w * 0.12);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, w, h, padding));
    }

    private void focusModel(Page365ExpressMapViewModel model) {
        final LatLng f = new LatLng(model.getLatitude(), model.getLongitude());
        moveCamera(f);
        showModelDetails(model);
    }

    private void refreshMarkers() {
        // Does nothing before the map is ready or when no model matches the area.
        if (null != googleMap && !filteredModels.isEmpty()) {
            googleMap.clear();
            Page365ExpressMapViewModel nearest;
            final LatLngBounds.Builder aB = new LatLngBounds.Builder();
            // The camera frames the models ExpressMapHelper.topNearest returns from filteredModels
            // with a limit of 5, plus the user's position when the map has one.
            final List<Page365ExpressMapViewModel> topLandmarks = ExpressMapHelper.topNearest(filteredModels, 5);
            boolean isDidPadding = false;
            for (Page365ExpressMapViewModel landMark : topLandmarks) {
                if (null != landMark) {
                    isDidPadding = true;
                    aB.include(new LatLng(landMark.getLatitude(), landMark.getLongitude()));
                }
                // Adding the user position once per landmark repeats the same point, which leaves
                // the bounds unchanged.
                if (googleMap.getMyLocation() != null) {
                    aB.include(new LatLng(googleMap.getMyLocation().getLatitude(), googleMap.getMyLocation().getLongitude()));
                }
            }

            searchableModels.clear();
            // Every non-null model becomes searchable, but only those with marker options get a
            // marker. Each marker is tagged with its model so onMarkerClick can recover it.
            for (Page365ExpressMapViewModel landMark : filteredModels) {
                if (null != landMark) {
                    searchableModels.add(landMark);
                    if (null != landMark.getMarkerOptions()) {
                        final Marker m = googleMap.addMarker(landMark.getMarkerOptions());
                        m.setTag(landMark);
                        // Only widen the bounds with every marker when no nearest landmark was included
                        if (!isDidPadding) {
                            aB.include(m.getPosition());
                        }
                    }
                }
            }
            // Sorting after the loop orders suggestions by distance, whatever order the filter
            // produced.
            Collections.sort(searchableModels, distanceComparator);

            mTextViewDropDown.setText(currentType.getType());
            // The sheet opens on the first model in filteredModels order; the guard above ensures
            // there is one.
            nearest = filteredModels.get(0);
            showModelDetails(nearest);
            moveCameraToBounds(aB.build());
        }
    }
    private Comparator<Page365ExpressMapViewModel> distanceComparator = (model1, model2) -> {
        return compareByDistance(model1, model2);
    };

    private static int compareByDistance(Page365ExpressMapViewModel model1, Page365ExpressMapViewModel model2) {
        // Ascending by getDistance. Float.compare gives NaN a fixed place after all other values,
        // so the sort stays consistent.
        return Float.compare(model1.getDistance(), model2.getDistance());
    }
    private void onLocationReceived(Location location) {
        lastLocation = location;
    }
     /**
      * Reads the snippet of the clicked row, then returns the title of the first searchable model
      * with exactly that snippet. If nothing matches, the snippet itself is returned.
      */
     private String getSuggestionTitle(int position) {
        String suggestion = "";
        if (null != searchView && null != searchView.getSuggestionsAdapter()) {
            Cursor cursor = (Cursor) searchView.getSuggestionsAdapter().getItem(position);
            if (cursor != null) {
                suggestion = cursor.getString(cursor.getColumnIndex(suggestionColumn));
            }
        }
        final String query = suggestion;
        List<Page365ExpressMapViewModel> items = new ArrayList<>(CollectionsKt.filter(searchableModels, (model) -> matchesTitle(query, model)));
        if (!CollectionHelper.Companion.isEmpty(items)) {
            return items.get(0).getTitle();
        }
        return suggestion;
    }

    private static Boolean matchesTitle(final String s, final Page365ExpressMapViewModel v) {
        return TextUtils.equals(v.getSnippet(), s);
    }


    private List<Page365ExpressMapViewModel> filterByType(final ArrayList<Page365ExpressMapViewModel> allAddresses,
                                                          final CoverageArea type) {
        // For ALL the input list itself is returned; applyFilter copies it into filteredModels, so
        // the two lists stay separate objects.
        if (type == CoverageArea.ALL) {
            return allAddresses;
        }
        return new ArrayList<>(CollectionsKt.filter(allAddresses, (model) -> matchesType(type, model)));
    }

    private static Boolean matchesType(final CoverageArea t, final Page365ExpressMapViewModel v) {
        return v.getCoverage() == t;
    }

    /**
     * Shown after a denial where no rationale is due. Its button opens the app's system settings.
     */
    void showDeniedDialog() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Could not determine your location as Location permission is denied, open setting to grant your permission")
                .setPositiveButton("Open setting", (dialog, which) -> {
                    openSettingsAfterDenial(dialog, which);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }


    /**
     * Shown after a denial where a rationale is still due, and when the rationale is cancelled. It
     * has the same text and action as showDeniedDialog.
     */
    void showSettingsDialog() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("Could not determine your location as Location permission is denied, open setting to grant your permission")
                .setPositiveButton("Open setting", (dialog, which) -> {
                    openSettings(dialog, which);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Grant calls proceed, which requests the permissions again. Cancel calls cancel, which leads
     * to the settings dialog.
     */
    void showRationaleDialog(final PermissionRequest callback) {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle("We need permission to determine your location, please kindly grant your permission")
                .setPositiveButton("Grant", (dialog, which) -> {
                    confirmRationale(callback, dialog, which);
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    cancelRationale(callback, dialog, which);
                })
                .show();
    }

    @SuppressLint("MissingPermission")
    void enableMyLocation() {
        googleMap.setMyLocationEnabled(true);
    }

    private void openSettings(DialogInterface dialog, int which) {
        UrlOpener.openAppSettings(requireContext());
    }

    private void openSettingsAfterDenial(DialogInterface dialog, int which) {
        UrlOpener.openAppSettings(requireContext());
    }

    private static void confirmRationale(final PermissionRequest callback, final DialogInterface dialog, final int which) {
        callback.proceed();
    }

    private static void cancelRationale(final PermissionRequest callback, DialogInterface dialog, int which) {
        callback.cancel();
    }

    private void moveCamera(final LatLng latLng) {
        if (null != googleMap) {
            // Centres on the point at zoom 15 at once, unlike the animated move to bounds.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
        }
    }

    private void setBottomSheetExpanded(boolean setExpanded) {
        if (null != bottomSheetBehavior) {
            if (setExpanded) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    private void showModelDetails(Page365ExpressMapViewModel model) {
        if (null != model) {
            selectedModel = model;

            mTextViewTitle.setText(model.getTitle());
            mTextViewDescription.setText(model.getDescription());
            // The button shows only the first number; tapping it lists all numbers for dialing.
            if (!CollectionHelper.Companion.isEmpty(model.getPhoneNumbers())) {
                mButtonDial.setVisibility(View.VISIBLE);
                mButtonDial.setText(model.getPhoneNumbers().get(0).getDisplayNumber());
            } else {
                mButtonDial.setText("");
                mButtonDial.setVisibility(View.GONE);
            }
            // -404 marks a missing coordinate
            if (-404 != model.getLatitude() && -404 != model.getLongitude() && null != lastLocation) {
                mTextViewDistance.setText(ExpressMapHelper.formatDistance(new LatLng(model.getLatitude(), model.getLongitude()), new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
            } else {
                mTextViewDistance.setText("-");
            }
            // Expanding the sheet also shows the navigate button through bottomSheetCallback.
            setBottomSheetExpanded(true);
        }
    }
    private void setupDropDown() {
        mTextViewDropDown.setOnClickListener(this);
        mTextViewDropDown.setText(currentType.getType());
    }
    private void initMap() {
        mMapView.getMapAsync(this);
    }

    private void setupSearchSuggestions() {
        if (null != searchView) {
            final int[] to = new int[]{android.R.id.text1};
            final String[] from = {suggestionColumn};
            // The cursor starts null and is filled by filterSuggestions. getView forces black text
            // on white for each row.
            suggestionsAdapter = new SimpleCursorAdapter(getContext(), R.layout.support_simple_spinner_dropdown_item, null, from, to, 2) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView textView = (TextView) view.findViewById(android.R.id.text1);
                    textView.setTextColor(Color.BLACK);
                    textView.setBackgroundColor(Color.WHITE);
                    return view;
                }
            };
            searchView.setSuggestionsAdapter(suggestionsAdapter);
        }
    }

    private void setupToolbar() {
        setupToolbar(mToolbar);
        mToolbar.inflateMenu(R.menu.menu_page365express_maps);
        searchMenuItem = DialogUtils.findMenuItem(mToolbar.getMenu(), R.id.menuitem_page365express_map_search);
        if (null != searchMenuItem) {
            // searchView is assigned only here, so setupSearchSuggestions must run after
            // setupToolbar.
            searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            searchView.setOnQueryTextListener(this);
            searchView.setOnSuggestionListener(suggestionListener);
        }
        mToolbar.setOnMenuItemClickListener(this::onToolbarItemClick);
    }

    private boolean onToolbarItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menuitem_page365express_map_search) {
            toggleSearchExpanded();
            return true;
        }
        return false;
    }

    private void toggleSearchExpanded() {
        if (null != this.searchMenuItem) {
            if (MenuItemCompat.isActionViewExpanded(this.searchMenuItem)) {
                MenuItemCompat.collapseActionView(this.searchMenuItem);

            } else {
                MenuItemCompat.expandActionView(this.searchMenuItem);
            }
        }
    }

    private void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(mScrollViewBottomSheetContainer);
        // A peek height of 0 hides a collapsed sheet entirely; it appears only when
        // showModelDetails expands it.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        mCardViewBottomSheetContainer.setOnClickListener(this);
        mFabNavigate.setOnClickListener(this);
        mButtonDial.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page365express_map, container, false);
        ButterKnife.bind(this, view);
        // MapView needs its lifecycle calls forwarded: onCreate here, and onResume, onDestroy and
        // onLowMemory below.
        mMapView.onCreate(savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setupToolbar creates searchView, which setupSearchSuggestions needs, and
        // initMap only starts the asynchronous map load.
        setupBottomSheet();
        setupToolbar();
        initMap();
        setupSearchSuggestions();
        setupDropDown();
    }

    private void selectType(final CoverageArea type) {
        currentType = type;
        // Before the map is ready this only updates filteredModels, since refreshMarkers needs
        // googleMap.
        applyFilter(type);
    }

    private void showTypeDropDown(final View anchorView) {
        final ArrayList<DialogUtils.DialogItem> items = new ArrayList<>();
        // Each item passes its own area to selectType when picked.
        ResultCallback<CoverageArea> callback = this::selectType;
        items.add(new DialogUtils.DialogItem(CoverageArea.BANGKOK.getType(), CoverageArea.BANGKOK, callback));
        items.add(new DialogUtils.DialogItem(CoverageArea.REGIONAL.getType(), CoverageArea.REGIONAL, callback));
        items.add(new DialogUtils.DialogItem(CoverageArea.ALL.getType(), CoverageArea.ALL, callback));

        DialogUtils.showPopupItemList(anchorView, items);
    }
    private static void dialNumber(final Context activity, final Page365ExpressGeoGson.Feature.PhoneNumber obj) throws Exception {
        UrlOpener.dialPhone(activity, obj.getDialNumber());
    }

    private void showPhoneNumbers(final Context view) {
        if (null != selectedModel) {
            final List<Page365ExpressGeoGson.Feature.PhoneNumber> phoneNumbers = selectedModel.getPhoneNumbers();
            final List<DialogUtils.DialogItem> items = new ArrayList<>();
            for (final Page365ExpressGeoGson.Feature.PhoneNumber p : phoneNumbers) {
                // The list shows each display number, while tapping dials that entry's dial number
                // through UrlOpener.
                items.add(new DialogUtils.DialogItem<>(p.getDisplayNumber(), p, result -> dialNumber(view, result)));
            }

            DialogUtils.showItemList(selectedModel.getTitle(), items, view);
        }
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == mFabNavigate.getId()) {
            if (null != selectedModel) {
                // Navigation is skipped for a missing coordinate. After launching it the sheet
                // collapses, which also hides this button.
                if (selectedModel.getLatitude() != -404 && selectedModel.getLongitude() != -404) {
                    UrlOpener.openNavigation(getHostActivity(), selectedModel.getLatitude(), selectedModel.getLongitude());
                    setBottomSheetExpanded(false);
                }
            }
        } else if (id == mButtonDial.getId()) {
            showPhoneNumbers(mButtonDial.getContext());
        } else if (id == mTextViewDropDown.getId()) {
            showTypeDropDown(view);
        }
    }

    @Override
    public boolean onQueryTextChange(String s) {
        filterSuggestions(s);
        // Returning false leaves SearchView's own handling in place, such as showing the
        // suggestion list.
        return false;
    }
    @Override
    public boolean onQueryTextSubmit(String s) {
        filterSuggestions(s);
        return false;
    }
    @Override
    public boolean onMarkerClick(final Marker c) {
        if (null != c) {
            if (null != c.getTag()) {
                if (c.getTag() instanceof Page365ExpressMapViewModel) {
                    focusModel((Page365ExpressMapViewModel) c.getTag());
                }
            }
        }
        // Returning false keeps the map's default marker behaviour in addition to focusing the
        // model.
        return false;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // Only a non-empty list fills initialModels. Otherwise it stays empty, and onMapReady
            // applies no filter.
            final ArrayList<Page365ExpressMapViewModel> allAddresses = getArguments().getParcelableArrayList("ALL_ADDRESSES");

            initialType = (Page365ExpressMapViewModel.CoverageArea) getArguments().getSerializable("TYPE");
            if (null == initialType) {
                initialType = Page365ExpressMapViewModel.CoverageArea.ALL;
            }

            if (!CollectionHelper.Companion.isEmpty(allAddresses)) {
                initialModels.clear();
                initialModels.addAll(allAddresses);
            }
        }
        // Requests a single fix. The result is stored in lastLocation and used by showModelDetails
        // for the distance text.
        SmartLocation.with(getContext()).location().oneFix().start(this::onLocationReceived);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onMapReady(GoogleMap c2) {
        this.googleMap = c2;
        if (null != this.googleMap) {
            if (null != getActivity()) {
                // Initialises the Maps library, which CameraUpdateFactory needs before it is used.
                MapsInitializer.initialize(getActivity());
            }
            this.googleMap.setOnMarkerClickListener(this);
            // Permission is requested only once the map exists, so enableMyLocation always finds
            // googleMap set.
            LocationPermissionHelper.requestLocationPermission(this);
            this.googleMap.setPadding(0, 0, 0, dp16);
            final UiSettings mUiSettings = this.googleMap.getUiSettings();
            if (null != mUiSettings) {
                mUiSettings.setCompassEnabled(false);
                mUiSettings.setMapToolbarEnabled(false);
            }

            if (!CollectionHelper.Companion.isEmpty(initialModels)) {
                // selectType draws the markers and frames the camera for the starting area.
                selectType(initialType);
            }
        }
    }

    @Override
    public boolean isBackBlocked() {
        // A back press first collapses an open search and is consumed; otherwise the base class
        // decides.
        if (null != searchMenuItem) {
            if (MenuItemCompat.isActionViewExpanded(searchMenuItem)) {
                MenuItemCompat.collapseActionView(searchMenuItem);
                return true;
            }
        }
        return super.isBackBlocked();
    }


}
