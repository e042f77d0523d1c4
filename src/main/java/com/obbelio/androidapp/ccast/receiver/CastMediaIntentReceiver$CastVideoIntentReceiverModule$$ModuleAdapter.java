/*
 * Dagger adapter for CastVideoIntentReceiverModule. It declares that the module injects the
 * members of CastMediaIntentReceiver and has no static injections or included modules. newModule
 * creates the module instance.
 */
package com.obbelio.androidapp.ccast.receiver;

import dagger.internal.ModuleAdapter;

public final class CastMediaIntentReceiver$CastVideoIntentReceiverModule$$ModuleAdapter extends ModuleAdapter<CastMediaIntentReceiver.CastVideoIntentReceiverModule> {
  private static final String[] INJECTS = { "members/com.obbelio.androidapp.ccast.receiver.CastMediaIntentReceiver", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CastMediaIntentReceiver$CastVideoIntentReceiverModule$$ModuleAdapter() {
    super(CastMediaIntentReceiver.CastVideoIntentReceiverModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public CastMediaIntentReceiver.CastVideoIntentReceiverModule newModule() {
    return new CastMediaIntentReceiver.CastVideoIntentReceiverModule();
  }
}
