/*
 * Callbacks through which a play handler reports it started, finished with a stream and ad data,
 * failed with a message, or was canceled. It also asks the host to show the language, login or
 * web-pay screens. The host must pass each screen's request code back to the handler's
 * onActivityResult.
 */
package com.obbelio.android.playhandler;

import com.obbelio.android.dataObjects.Stream;
import com.obbelio.android.dataObjects.StreamPlaceholder;
import com.obbelio.android.player.PlayType;

import java.util.HashMap;
import java.util.List;

public interface PlayHandlerListener {
	public void playHandlerFinished(AbstractPlayHandler playHandler, Stream stream, HashMap<String, String> adData, PlayType playerType);
	public void playHandlerFailed(AbstractPlayHandler playHandler, String error);
	public void playHandlerStarted(AbstractPlayHandler playHandler);
	public void playHandlerCanceled(AbstractPlayHandler playHandler);

	void showLangSelectionDialog(int requestCode, List<StreamPlaceholder> streams);
	void showLoginDialog(int requestCode);
	void showWebPayDialog(int requestCode, String postUrl, HashMap<String, String> webFormParams);

}
