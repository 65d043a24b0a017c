/*
 * Shows one query thread, named by the id extra set in intent(), and lets the user reply. onCreate
 * builds the presenter with the signed-in user's login name from stored preferences and wires the
 * send button. It then calls viewLoaded, so the presenter fills the header, messages and avatar
 * through the QueryMessagesView callbacks. Status and errors share the one message TextView.
 */
package com.valbetec.dms.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetec.dms.R;
import com.valbetec.dms.model.core.ModelHelper;
import com.valbetec.dms.pojos.QueryRecipient;
import com.valbetec.dms.pojos.WorkflowQueryInstance;
import com.valbetec.dms.presenter.QueryDetailsPresenterImpl;
import com.valbetec.dms.presenter.interfaces.QueryDetailsPresenter;
import com.valbetec.dms.view.interfaces.QueryMessagesView;

import java.util.List;

/**
 * A query's thread: the query, its replies with their authors, the other person's avatar, and a
 * reply field.
 */
public class QueryThreadActivity extends Activity implements QueryMessagesView {
    public static final String QUERY_ID = "queryId";
    private QueryDetailsPresenter presenter;
    private ArrayAdapter<String> messages;
    private ListView list;
    private EditText reply;

    public static Intent intent(Context context, String queryId) {
        return new Intent(context, QueryThreadActivity.class).putExtra(QUERY_ID, queryId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_thread);
        final String queryId = getIntent().getStringExtra(QUERY_ID);
        messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list = findViewById(R.id.messages);
        list.setAdapter(messages);
        reply = findViewById(R.id.reply);
        // Stored user details must exist, since getLoginName is called on them directly.
        presenter = new QueryDetailsPresenterImpl(this, ModelHelper.getInstance().getUserDetailsFromPrefs().getLoginName());
        // Sends the field's current text as is; nothing here trims it or checks for empty text.
        findViewById(R.id.send).setOnClickListener(v -> presenter.sendQuery(queryId, reply.getText().toString()));
        presenter.viewLoaded(queryId);
    }

    /**
     * Sets the text of the TextView with the given id, looking the view up again on each call.
     */
    private void text(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /** The thread's replies (a sent reply comes back with them, so the field is emptied). */
    @Override
    public void loadQueryMessages(List<WorkflowQueryInstance> queryMessages) {
        messages.clear();
        for (WorkflowQueryInstance message : queryMessages)
            messages.add(getString(R.string.pair, message.getCreatedByFirstName() + " " + message.getCreatedByLastName(), message.getMessage()));
        reply.setText(null);
    }

    @Override
    public void scrollToBottom() {
        // Selecting the last adapter row brings the newest message into view.
        list.setSelection(messages.getCount() - 1);
    }

    @Override
    public void sendingQueryFailed(String error) {
        text(R.id.message, error);
    }

    @Override
    public void setSendingQuery(boolean sendingQuery) {
        // The send button stays disabled while a query is being sent. Starting a send also clears
        // any old error from the message line.
        findViewById(R.id.send).setEnabled(!sendingQuery);
        if (sendingQuery)
            text(R.id.message, "");
    }

    @Override
    public void loadQueryHeader(WorkflowQueryInstance queryInstance, QueryRecipient recipient) {
        text(R.id.query_about, getString(R.string.pair, queryInstance.getWkfProcessInstanceName(), queryInstance.getWkfTaskInstanceName()));
        // The header names the query's author and its recipient and shows the message, all through
        // the query_header format.
        text(R.id.query_text, getString(R.string.query_header, queryInstance.getCreatedByFirstName() + " " + queryInstance.getCreatedByLastName(),
                recipient.getRecipientUserFirstName() + " " + recipient.getRecipientUserLastName(), queryInstance.getMessage()));
    }

    @Override
    public void loadingFailed(String error) {
        text(R.id.message, error);
    }

    @Override
    public void loadUserAvatar(Bitmap userAvatar) {
        ((ImageView) findViewById(R.id.avatar)).setImageBitmap(userAvatar);
    }
}
