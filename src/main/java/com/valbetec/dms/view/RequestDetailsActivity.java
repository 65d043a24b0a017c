/*
 * Shows one workflow request, named by the id extra set in intent(), and lets the user cancel it.
 * onCreate asks the presenter for the instance details, which come back through the
 * RequestDetailsView callbacks. These deliver the header fields, a form body built as one TextView
 * per field, an avatar, or an error. Cancelling asks for a reason in a dialog, and a successful
 * cancel fetches the details again.
 */
package com.valbetec.dms.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbetec.dms.R;
import com.valbetec.dms.pojos.WorkflowRequestBody;
import com.valbetec.dms.pojos.WorkflowRequestInstance;
import com.valbetec.dms.presenter.RequestDetailsPresenterImpl;
import com.valbetec.dms.presenter.interfaces.RequestDetailsPresenter;
import com.valbetec.dms.view.interfaces.RequestDetailsView;

import java.util.List;

/**
 * A workflow request: its header, its form, its creator's avatar, and cancelling it with a reason.
 */
public class RequestDetailsActivity extends Activity implements RequestDetailsView {
    public static final String REQUEST_ID = "requestId";
    private RequestDetailsPresenter presenter;
    /**
     * Kept in a field so requestCancelled can fetch the same request again.
     */
    private String requestId;

    public static Intent intent(Context context, String requestId) {
        return new Intent(context, RequestDetailsActivity.class).putExtra(REQUEST_ID, requestId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_details);
        requestId = getIntent().getStringExtra(REQUEST_ID);
        presenter = new RequestDetailsPresenterImpl(this);
        findViewById(R.id.cancel_request).setOnClickListener(v -> {
            // A new EditText is made on each tap, so every dialog starts with an empty reason.
            final EditText reason = new EditText(this);
            reason.setHint(R.string.cancel_reason);
            new AlertDialog.Builder(this).setTitle(R.string.cancel_request).setView(reason)
                    .setPositiveButton(R.string.cancel_request, (dialog, which) -> presenter.cancelRequest(requestId, reason.getText().toString()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
        presenter.getInstanceDetails(requestId);
    }

    private void text(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void loadFormHeader(WorkflowRequestInstance instance) {
        text(R.id.request_name, instance.getName());
        // A null first or last name shows as "null" in the creator line, since the parts are
        // joined with +.
        text(R.id.request_creator, getString(R.string.created_by, instance.getCreatedByFirstName() + " " + instance.getCreatedByLastName()));
        text(R.id.request_status, instance.getActivitiStatus());
        text(R.id.request_date, instance.getCreatedDate());
    }

    @Override
    public void loadFormBody(List<WorkflowRequestBody> body) {
        LinearLayout form = findViewById(R.id.form_body);
        // Old rows are removed first, so the reload after a cancel replaces the form instead of
        // appending to it.
        form.removeAllViews();
        for (WorkflowRequestBody field : body) {
            TextView view = new TextView(this);
            // SECTION fields become bold titles with no value. Every other field shows its title
            // and value, with a null value shown as empty.
            if (field.getFieldType() == WorkflowRequestBody.FieldType.SECTION) {
                view.setText(field.getTitle());
                view.setTypeface(null, Typeface.BOLD);
            } else {
                view.setText(getString(R.string.pair, field.getTitle(), field.getValue() == null ? "" : field.getValue()));
            }
            form.addView(view);
        }
    }

    @Override
    public void failedToLoadForm(String errorMessage) {
        text(R.id.message, errorMessage);
    }

    @Override
    public void loadUserAvatar(Bitmap userAvatar) {
        ((ImageView) findViewById(R.id.avatar)).setImageBitmap(userAvatar);
    }

    /** Tells the user and shows the request again, now cancelled. */
    @Override
    public void requestCancelled() {
        text(R.id.message, getString(R.string.request_cancelled));
        presenter.getInstanceDetails(requestId);
    }

    @Override
    public void requestCancellingFailed(String error) {
        text(R.id.message, error);
    }
}
