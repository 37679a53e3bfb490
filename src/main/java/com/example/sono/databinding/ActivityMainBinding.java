/*
 * Ties the activity_main layout to seventeen typed fields: top and bottom bars, four buttons, a
 * CameraX PreviewView, five dot views, an image view and four text views. A caller gets an
 * instance either from an inflate overload, which inflates activity_main and hands the new root to
 * bind, or by calling bind on a tree it already has. bind resolves every child by ID in
 * declaration order and builds the binding only when none is missing; on the first missing view it
 * throws with that view's resource name. The fields are final, so a binding always points into one
 * view tree.
 */
package com.example.sono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.sono.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * Root of the tree, typed ConstraintLayout because bind casts to it; only getRoot exposes it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final ImageButton btnConfiguracoes;

    @NonNull
    public final ImageButton btnHistorico;

    @NonNull
    public final MaterialButton btnPausar;

    @NonNull
    public final MaterialButton btnVoltar;

    /**
     * PreviewView from CameraX, the surface a camera preview can be shown on.
     */
    @NonNull
    public final PreviewView cameraPreview;

    /**
     * The five dots are typed as plain View, so only View methods such as visibility or background
     * are available without a cast.
     */
    @NonNull
    public final View dot1;

    @NonNull
    public final View dot2;

    @NonNull
    public final View dot3;

    @NonNull
    public final View dot4;

    @NonNull
    public final View dot5;

    @NonNull
    public final ImageView ivOlho;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final TextView tvAlerta;

    @NonNull
    public final TextView tvModo;

    @NonNull
    public final TextView tvOlho;

    @NonNull
    public final TextView tvTimer;

    /**
     * Private, so instances come only from bind after all seventeen views are non-null; the values
     * are stored unchanged.
     */
    private ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottomBar, @NonNull ImageButton btnConfiguracoes,
            @NonNull ImageButton btnHistorico, @NonNull MaterialButton btnPausar,
            @NonNull MaterialButton btnVoltar, @NonNull PreviewView cameraPreview, @NonNull View dot1,
            @NonNull View dot2, @NonNull View dot3, @NonNull View dot4, @NonNull View dot5,
            @NonNull ImageView ivOlho, @NonNull LinearLayout topBar, @NonNull TextView tvAlerta,
            @NonNull TextView tvModo, @NonNull TextView tvOlho, @NonNull TextView tvTimer) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.btnConfiguracoes = btnConfiguracoes;
        this.btnHistorico = btnHistorico;
        this.btnPausar = btnPausar;
        this.btnVoltar = btnVoltar;
        this.cameraPreview = cameraPreview;
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.dot3 = dot3;
        this.dot4 = dot4;
        this.dot5 = dot5;
        this.ivOlho = ivOlho;
        this.topBar = topBar;
        this.tvAlerta = tvAlerta;
        this.tvModo = tvModo;
        this.tvOlho = tvOlho;
        this.tvTimer = tvTimer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates a standalone tree with no parent, so no layout params come from a container and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given for layout params only; attaching is a separate addView step, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the fresh root in both cases, so a layout without one of the required views
        // fails before a binding is returned.
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores id before searching, so breaking out leaves id on the missing view.
        // Because the order is fixed, if both dot3 and tvTimer are absent, the message names dot3
        // and tvTimer is never searched.
        missingId: {
            id = R.id.bottomBar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.btnConfiguracoes;
            ImageButton btnConfiguracoes = ViewBindings.findChildViewById(rootView, id);
            if (btnConfiguracoes == null) {
                break missingId;
            }

            id = R.id.btnHistorico;
            ImageButton btnHistorico = ViewBindings.findChildViewById(rootView, id);
            if (btnHistorico == null) {
                break missingId;
            }

            id = R.id.btnPausar;
            MaterialButton btnPausar = ViewBindings.findChildViewById(rootView, id);
            if (btnPausar == null) {
                break missingId;
            }

            id = R.id.btnVoltar;
            MaterialButton btnVoltar = ViewBindings.findChildViewById(rootView, id);
            if (btnVoltar == null) {
                break missingId;
            }

            id = R.id.cameraPreview;
            PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
            if (cameraPreview == null) {
                break missingId;
            }

            // The dots are looked up one by one, like every other view, so each must exist in the
            // layout even though they share a type.
            id = R.id.dot1;
            View dot1 = ViewBindings.findChildViewById(rootView, id);
            if (dot1 == null) {
                break missingId;
            }

            id = R.id.dot2;
            View dot2 = ViewBindings.findChildViewById(rootView, id);
            if (dot2 == null) {
                break missingId;
            }

            id = R.id.dot3;
            View dot3 = ViewBindings.findChildViewById(rootView, id);
            if (dot3 == null) {
                break missingId;
            }

            id = R.id.dot4;
            View dot4 = ViewBindings.findChildViewById(rootView, id);
            if (dot4 == null) {
                break missingId;
            }

            id = R.id.dot5;
            View dot5 = ViewBindings.findChildViewById(rootView, id);
            if (dot5 == null) {
                break missingId;
            }

            id = R.id.ivOlho;
            ImageView ivOlho = ViewBindings.findChildViewById(rootView, id);
            if (ivOlho == null) {
                break missingId;
            }

            id = R.id.topBar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.tvAlerta;
            TextView tvAlerta = ViewBindings.findChildViewById(rootView, id);
            if (tvAlerta == null) {
                break missingId;
            }

            id = R.id.tvModo;
            TextView tvModo = ViewBindings.findChildViewById(rootView, id);
            if (tvModo == null) {
                break missingId;
            }

            id = R.id.tvOlho;
            TextView tvOlho = ViewBindings.findChildViewById(rootView, id);
            if (tvOlho == null) {
                break missingId;
            }

            id = R.id.tvTimer;
            TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }

            // Reached only after all seventeen views are found; a root that is not a
            // ConstraintLayout makes this cast throw ClassCastException.
            return new ActivityMainBinding((ConstraintLayout) rootView, bottomBar, btnConfiguracoes,
                    btnHistorico, btnPausar, btnVoltar, cameraPreview, dot1, dot2, dot3, dot4, dot5,
                    ivOlho, topBar, tvAlerta, tvModo, tvOlho, tvTimer);
        }
        // The id left by the failing step is turned into its resource name, so the message says
        // which view is missing instead of giving a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
