/*
 * Looks up a single channel by id and pushes the result to the view through updateChannelInfo.
 * Only onNext is overridden on the RxStubObserver, so nothing here handles errors or completion.
 */
package com.obbelio.androidapp.ui.channel

import com.obbelio.android.common.ui.PresenterView
import com.obbelio.android.common.ui.ViewPresenter
import com.obbelio.android.data.api.model.Channel
import com.obbelio.android.data.interactors.GetChannelByIdInteractor
import com.obbelio.android.data.interactors.request.ChannelSearchByIdRequestParams
import com.obbelio.androidapp.ui.common.controllers.RxStubObserver

public class ChannelActivityPresenter(private val view: View?,
                                      val channelByIdInteractor: GetChannelByIdInteractor) : ViewPresenter<ChannelActivityPresenter.View>(view) {

    public interface View : PresenterView {
        public fun updateChannelInfo(channel: Channel)
    }

    public fun findChannel(channelId: String) {
        // Earlier subscriptions are dropped before the new one is added, so only the latest lookup
        // stays registered.
        unsubscribe();
        // channelId must be a decimal integer string. Otherwise toInt throws NumberFormatException
        // before any request is made.
        addSubscription(channelByIdInteractor.interact(ChannelSearchByIdRequestParams(channelId.toInt(), 0),
                object : RxStubObserver<Channel>() {
                    override fun onNext(item: Channel) {
                        view?.updateChannelInfo(item);
                    }
                }))
    }
}
