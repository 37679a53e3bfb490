/*
 * Wraps the activity_log layout: an app bar, a clear button, a RecyclerView, a stats card, a
 * toolbar and four text views, one of them tvVazio. inflate builds the tree and hands its root to
 * bind. bind finds each required child by ID in a fixed order and either returns a fully populated
 * binding or throws an exception that names the first absent view. Every field is final, so a
 * binding always refers to the tree it was created from.
 */
package com.example.sono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.sono.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityLogBinding implements ViewBinding {
    /**
     * Private root, typed CoordinatorLayout to match the cast in bind and exposed only by getRoot.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final MaterialButton btnLimparLog;

    @NonNull
    public final RecyclerView recyclerLog;

    @NonNull
    public final MaterialCardView statsCard;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView tvStatsMais;

    @NonNull
    public final TextView tvStatsTotal;

    @NonNull
    public final TextView tvStatsWeek;

    @NonNull
    public final TextView tvVazio;

    /**
     * Only bind calls this, once it has found all nine children; the constructor just stores them.
     */
    private ActivityLogBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull MaterialButton btnLimparLog, @NonNull RecyclerView recyclerLog,
            @NonNull MaterialCardView statsCard, @NonNull MaterialToolbar toolbar,
            @NonNull TextView tvStatsMais, @NonNull TextView tvStatsTotal,
            @NonNull TextView tvStatsWeek, @NonNull TextView tvVazio) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.btnLimparLog = btnLimparLog;
        this.recyclerLog = recyclerLog;
        this.statsCard = statsCard;
        this.toolbar = toolbar;
        this.tvStatsMais = tvStatsMais;
        this.tvStatsTotal = tvStatsTotal;
        this.tvStatsWeek = tvStatsWeek;
        this.tvVazio = tvVazio;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for a standalone tree: no parent, so nothing is attached and no container layout
     * params are applied.
     */
    @NonNull
    public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout params, and attaching is
        // kept separate. A true attachToParent therefore requires parent to be non-null, since
        // addView is called on it.
        View root = inflater.inflate(R.layout.activity_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding is built from the inflated root itself, not the parent, so the lookups
        // search below the layout's own root.
        return bind(root);
    }

    @NonNull
    public static ActivityLogBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so when a child is null the break carries its ID out
        // of the block. For example, if statsCard is absent, the lookup stops there and later
        // views such as toolbar are never searched.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btnLimparLog;
            MaterialButton btnLimparLog = ViewBindings.findChildViewById(rootView, id);
            if (btnLimparLog == null) {
                break missingId;
            }

            id = R.id.recyclerLog;
            RecyclerView recyclerLog = ViewBindings.findChildViewById(rootView, id);
            if (recyclerLog == null) {
                break missingId;
            }

            id = R.id.statsCard;
            MaterialCardView statsCard = ViewBindings.findChildViewById(rootView, id);
            if (statsCard == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tvStatsMais;
            TextView tvStatsMais = ViewBindings.findChildViewById(rootView, id);
            if (tvStatsMais == null) {
                break missingId;
            }

            id = R.id.tvStatsTotal;
            TextView tvStatsTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvStatsTotal == null) {
                break missingId;
            }

            id = R.id.tvStatsWeek;
            TextView tvStatsWeek = ViewBindings.findChildViewById(rootView, id);
            if (tvStatsWeek == null) {
                break missingId;
            }

            id = R.id.tvVazio;
            TextView tvVazio = ViewBindings.findChildViewById(rootView, id);
            if (tvVazio == null) {
                break missingId;
            }

            // The cast assumes activity_log's root is a CoordinatorLayout; any other root type
            // throws ClassCastException here.
            return new ActivityLogBinding((CoordinatorLayout) rootView, appBar, btnLimparLog,
                    recyclerLog, statsCard, toolbar, tvStatsMais, tvStatsTotal, tvStatsWeek,
                    tvVazio);
        }
        // The message uses the resource name instead of the raw integer, so the missing view can
        // be found in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
