/*
 * Backs a request details screen with two independent calls on a workflow model: cancelling a
 * request with a reason, and loading the request's header and body. Each outcome goes to the
 * matching view method. After a successful load, the creator's avatar is fetched as a further
 * step.
 */
package com.valbetec.dms.presenter;

import android.graphics.Bitmap;

import com.valbetec.dms.listeners.CallbackListener;
import com.valbetec.dms.listeners.ImageCallbackListener;
import com.valbetec.dms.listeners.WorkflowFormListener;
import com.valbetec.dms.model.WorkflowModelImpl;
import com.valbetec.dms.model.interfaces.WorkflowModel;
import com.valbetec.dms.pojos.WorkflowRequestBody;
import com.valbetec.dms.pojos.WorkflowRequestInstance;
import com.valbetec.dms.presenter.interfaces.RequestDetailsPresenter;
import com.valbetec.dms.view.interfaces.RequestDetailsView;

import java.util.List;

public class RequestDetailsPresenterImpl implements RequestDetailsPresenter {

    private WorkflowModel model;
    private RequestDetailsView view;

    public RequestDetailsPresenterImpl(RequestDetailsView view) {
        this.view = view;
        this.model = new WorkflowModelImpl();
    }

    @Override
    public void cancelRequest(String requestId, String reason) {
        // Cancellation results go only to requestCancelled or requestCancellingFailed, and the
        // presenter keeps no request state between calls.
        this.model.cancelRequest(requestId, reason, new CallbackListener() {
            @Override
            public void onSuccess() {
                view.requestCancelled();
            }

            @Override
            public void onFailure(String message) {
                view.requestCancellingFailed(message);
            }
        });
    }

    @Override
    public void getInstanceDetails(String requestId) {
        this.model.getInstanceDetails(requestId, new WorkflowFormListener<WorkflowRequestInstance>() {
            @Override
            public void onSuccess(WorkflowRequestInstance workflowFormInstance, List<WorkflowRequestBody> workflowFormData) {
                // The header and body are shown before the avatar request starts, so the form
                // appears even if the avatar never loads; avatar failures are dropped.
                view.loadFormHeader(workflowFormInstance);
                view.loadFormBody(workflowFormData);
                model.fetchUserAvatar(workflowFormInstance.getCreatedByLoginName(), new ImageCallbackListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        view.loadUserAvatar(bitmap);
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });
            }

            @Override
            public void onFailure(String message) {
                view.failedToLoadForm(message);
            }
        });
    }
}
