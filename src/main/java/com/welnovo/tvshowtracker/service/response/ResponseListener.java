package com.welnovo.tvshowtracker.service.response;

/**
 * Receives the parsed answer of a ServiceRequest, or its failure.
 */
public interface ResponseListener {

    void onSuccess(Object response);

    void onError();
}
