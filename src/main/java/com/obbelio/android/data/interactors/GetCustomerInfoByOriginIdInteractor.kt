/*
 * Fetches customer info for an origin id from CustomerService, passing the caller's token and the
 * id unchanged, and selects the not-cached mode.
 */
package com.obbelio.android.data.interactors

import com.obbelio.android.data.api.model.CustomerInfo
import com.obbelio.android.data.api.services.CustomerService
import rx.Observable

/**
 * The request type is a plain String, which holds the origin id.
 */
class GetCustomerInfoByOriginIdInteractor(private val service: CustomerService) : BaseBackendInteractor<String, CustomerInfo>() {
    override fun getInteractorObservable(token: String, originId: String): Observable<CustomerInfo> = service.getCustomerInfoByOriginId(token, originId)

    override fun getCacheMode(): BaseInteractor.CacheProcessingMode {
        return BaseInteractor.CacheProcessingMode.NOT_CACHED_MODE
    }
}
