/*
 * Declares the two outcomes of loading a workflow form: its body entries, or an error message.
 */
package com.valbetec.dms.view.interfaces;

import com.valbetec.dms.pojos.WorkflowRequestBody;

import java.util.List;

public interface WorkflowFormView extends BaseView {

    void loadFormBody(List<WorkflowRequestBody> body);

    void failedToLoadForm(String errorMessage);
}
