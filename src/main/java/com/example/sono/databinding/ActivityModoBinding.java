/*
 * Holds typed references to the views of the activity_modo layout, found once when the binding is
 * made. inflate inflates the layout and hands its root to bind. bind looks up each required id in
 * turn and either builds the binding or throws. Callers then read the public fields and use
 * getRoot as the content view.
 */
package com.example.sono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.sono.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Binds the six views of the activity_modo layout.
 */
public final class ActivityModoBinding implements ViewBinding {
    /**
     * The layout's outermost view, returned by getRoot. bind casts it to LinearLayout, so a layout
     * with another root type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialCardView cardDirigindo;

    @NonNull
    public final MaterialCardView cardPromo;

    @NonNull
    public final MaterialCardView cardTrabalhando;

    @NonNull
    public final LinearLayout layoutWhatsapp;

    @NonNull
    public final TextView tvSair;

    @NonNull
    public final TextView tvSub;

    private ActivityModoBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialCardView cardDirigindo, @NonNull MaterialCardView cardPromo,
            @NonNull MaterialCardView cardTrabalhando, @NonNull LinearLayout layoutWhatsapp,
            @NonNull TextView tvSair, @NonNull TextView tvSub) {
        this.rootView = rootView;
        this.cardDirigindo = cardDirigindo;
        this.cardPromo = cardPromo;
        this.cardTrabalhando = cardTrabalhando;
        this.layoutWhatsapp = layoutWhatsapp;
        this.tvSair = tvSair;
        this.tvSub = tvSub;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModoBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the view by hand below has the same effect as attaching
        // during inflation. With attachToParent true, parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.activity_modo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing id.
     */
    @NonNull
    public static ActivityModoBinding bind(@NonNull View rootView) {
        int id;
        // Any lookup that returns null leaves the labelled block through break. id always holds
        // the id last tried, so the code after the block reports exactly the first missing view,
        // in the order checked below.
        missingId: {
            id = R.id.cardDirigindo;
            MaterialCardView cardDirigindo = ViewBindings.findChildViewById(rootView, id);
            if (cardDirigindo == null) {
                break missingId;
            }

            id = R.id.cardPromo;
            MaterialCardView cardPromo = ViewBindings.findChildViewById(rootView, id);
            if (cardPromo == null) {
                break missingId;
            }

            id = R.id.cardTrabalhando;
            MaterialCardView cardTrabalhando = ViewBindings.findChildViewById(rootView, id);
            if (cardTrabalhando == null) {
                break missingId;
            }

            id = R.id.layoutWhatsapp;
            LinearLayout layoutWhatsapp = ViewBindings.findChildViewById(rootView, id);
            if (layoutWhatsapp == null) {
                break missingId;
            }

            id = R.id.tvSair;
            TextView tvSair = ViewBindings.findChildViewById(rootView, id);
            if (tvSair == null) {
                break missingId;
            }

            id = R.id.tvSub;
            TextView tvSub = ViewBindings.findChildViewById(rootView, id);
            if (tvSub == null) {
                break missingId;
            }

            return new ActivityModoBinding((LinearLayout) rootView, cardDirigindo, cardPromo,
                    cardTrabalhando, layoutWhatsapp, tvSair, tvSub);
        }
        // getResourceName gives the package-qualified name, such as com.example.sono:id/tvSair,
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
