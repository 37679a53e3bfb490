/*
 * Binds the views of the activity_config layout to typed fields, so an activity can use its two
 * buttons, four text inputs, slider, switch and toolbar without looking each one up again. A
 * caller either goes through an inflate overload, which builds the tree and then calls bind, or
 * passes an already inflated root to bind directly. bind looks up all nine required children by
 * resource ID and builds the object only if every one is found; otherwise it throws, naming the
 * first ID it missed.
 */
package com.example.sono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.sono.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityConfigBinding implements ViewBinding {
    /**
     * Root of the bound tree, handed out only through getRoot; it is typed CoordinatorLayout
     * because bind casts the root to that class.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final MaterialButton btnLimpar;

    @NonNull
    public final MaterialButton btnSalvar;

    @NonNull
    public final TextInputEditText etMensagem;

    @NonNull
    public final TextInputEditText etNome;

    @NonNull
    public final TextInputEditText etSensibilidade;

    @NonNull
    public final TextInputEditText etTelefone;

    @NonNull
    public final Slider sliderVolume;

    @NonNull
    public final SwitchMaterial switchSms;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private, so instances come only from bind, after each view has been checked for null.
     */
    private ActivityConfigBinding(@NonNull CoordinatorLayout rootView,
            @NonNull MaterialButton btnLimpar, @NonNull MaterialButton btnSalvar,
            @NonNull TextInputEditText etMensagem, @NonNull TextInputEditText etNome,
            @NonNull TextInputEditText etSensibilidade, @NonNull TextInputEditText etTelefone,
            @NonNull Slider sliderVolume, @NonNull SwitchMaterial switchSms,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.btnLimpar = btnLimpar;
        this.btnSalvar = btnSalvar;
        this.etMensagem = etMensagem;
        this.etNome = etNome;
        this.etSensibilidade = etSensibilidade;
        this.etTelefone = etTelefone;
        this.sliderVolume = sliderVolume;
        this.switchSms = switchSms;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container and is not attached
     * anywhere.
     */
    @NonNull
    public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build matching layout params while false keeps it
        // detached; attaching happens through addView, so attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both paths end in bind, so a layout lacking a view fails here rather than later when a
        // field is used.
        return bind(root);
    }

    @NonNull
    public static ActivityConfigBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores id before the lookup, so a break leaves id holding the view that was
        // not found. The checks run in this order, so if etNome and toolbar are both absent, the
        // message names etNome.
        missingId: {
            id = R.id.btnLimpar;
            MaterialButton btnLimpar = ViewBindings.findChildViewById(rootView, id);
            if (btnLimpar == null) {
                break missingId;
            }

            id = R.id.btnSalvar;
            MaterialButton btnSalvar = ViewBindings.findChildViewById(rootView, id);
            if (btnSalvar == null) {
                break missingId;
            }

            id = R.id.etMensagem;
            TextInputEditText etMensagem = ViewBindings.findChildViewById(rootView, id);
            if (etMensagem == null) {
                break missingId;
            }

            id = R.id.etNome;
            TextInputEditText etNome = ViewBindings.findChildViewById(rootView, id);
            if (etNome == null) {
                break missingId;
            }

            id = R.id.etSensibilidade;
            TextInputEditText etSensibilidade = ViewBindings.findChildViewById(rootView, id);
            if (etSensibilidade == null) {
                break missingId;
            }

            id = R.id.etTelefone;
            TextInputEditText etTelefone = ViewBindings.findChildViewById(rootView, id);
            if (etTelefone == null) {
                break missingId;
            }

            id = R.id.sliderVolume;
            Slider sliderVolume = ViewBindings.findChildViewById(rootView, id);
            if (sliderVolume == null) {
                break missingId;
            }

            id = R.id.switchSms;
            SwitchMaterial switchSms = ViewBindings.findChildViewById(rootView, id);
            if (switchSms == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; a root that is not a CoordinatorLayout
            // makes this cast throw ClassCastException.
            return new ActivityConfigBinding((CoordinatorLayout) rootView, btnLimpar, btnSalvar,
                    etMensagem, etNome, etSensibilidade, etTelefone, sliderVolume, switchSms,
                    toolbar);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
