/*
 * Shows a dialog listing a fixed set of link strings, and each row opens the home screen with its
 * link. The link list is filled in onCreate, the views are bound in onCreateView, and the toolbar
 * and list are set up in onViewCreated. That order matters because the bound fields stay null
 * until ButterKnife.bind has run.
 */
package com.dralevia.page365.flow.generic.test.deeplink;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralevia.page365.R;

import app.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkTestFragment extends BaseDialogFragment {

    @BindView(R.id.toolbar_main)
    Toolbar mToolbar;
    @BindView(R.id.recyclerview_deeplink_test)
    RecyclerView mRecyclerView;

    private List<String> links = new ArrayList<>();

    public DeepLinkTestFragment() {
        // Required empty public constructor
    }

    private void populateLinks() {
        // Cleared first so that a repeated onCreate on the same instance does not append the links
        // twice.
        links.clear();
        links.add("http://links.example/deeplink1");
        links.add("http://links.example/deeplink2");
        links.add("http://links.example/deeplink3");
        links.add("_/settings/account?upgrade");
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter copies the links into its own list, so changes to links after this call do
        // not show on screen.
        DeepLinkTestRecyclerAdapter adapter = new DeepLinkTestRecyclerAdapter(links);
        mRecyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        // The title is set after the base class's toolbar setup, so it wins over any title set
        // there.
        setupToolbar(mToolbar);
        mToolbar.setTitle("Deep link test");
    }

    @Override
    public boolean isFullScreenDialog() {
        return false;
    }

    // fragment 'lifecycle'

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        populateLinks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_deeplink_test, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupRecyclerView();
    }
}
