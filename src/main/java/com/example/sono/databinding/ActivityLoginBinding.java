/*
 * Binds the five views of the activity_login layout to final fields: two buttons, email and
 * password inputs, and a progress bar. The inflate overloads build the tree and pass it to bind.
 * bind looks up each child by ID in a fixed order and returns a binding only if all five are
 * present; otherwise it throws with the first missing view's resource name.
 */
package com.example.sono.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.sono.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityLoginBinding implements ViewBinding {
    /**
     * The root is a ScrollView, so getRoot returns that type and bind casts to it.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final MaterialButton btnCadastrar;

    @NonNull
    public final MaterialButton btnEntrar;

    @NonNull
    public final TextInputEditText editEmail;

    @NonNull
    public final TextInputEditText editSenha;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private, so a binding cannot exist without each of its views having been found.
     */
    private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnCadastrar,
            @NonNull MaterialButton btnEntrar, @NonNull TextInputEditText editEmail,
            @NonNull TextInputEditText editSenha, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.btnCadastrar = btnCadastrar;
        this.btnEntrar = btnEntrar;
        this.editEmail = editEmail;
        this.editSenha = editSenha;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, giving a detached root ready for setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent gives the inflater a container for layout params, and the false flag
        // keeps it from attaching. A true flag calls addView on parent, which must then be
        // non-null.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so a break reports the right view; lookups stop at the
        // first null.
        missingId: {
            id = R.id.btnCadastrar;
            MaterialButton btnCadastrar = ViewBindings.findChildViewById(rootView, id);
            if (btnCadastrar == null) {
                break missingId;
            }

            id = R.id.btnEntrar;
            MaterialButton btnEntrar = ViewBindings.findChildViewById(rootView, id);
            if (btnEntrar == null) {
                break missingId;
            }

            id = R.id.editEmail;
            TextInputEditText editEmail = ViewBindings.findChildViewById(rootView, id);
            if (editEmail == null) {
                break missingId;
            }

            id = R.id.editSenha;
            TextInputEditText editSenha = ViewBindings.findChildViewById(rootView, id);
            if (editSenha == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The ScrollView cast throws ClassCastException if the bound root is of another type.
            return new ActivityLoginBinding((ScrollView) rootView, btnCadastrar, btnEntrar,
                    editEmail, editSenha, progressBar);
        }
        // The numeric id is resolved to its resource name for a readable exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
