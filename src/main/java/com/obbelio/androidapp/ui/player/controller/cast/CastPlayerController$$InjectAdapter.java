/*
 * Injects the fields of CastPlayerController through a Dagger 1 binding graph. attach asks the
 * linker for two bindings: the lazy CastGmfPlayer and the members binding of
 * AbstractPlayerController. getDependencies reports both so the graph can check them.
 * injectMembers sets this class's field and then hands the same object to the superclass binding.
 * attach must run before injectMembers, because both binding fields are null until then.
 */
package com.obbelio.androidapp.ui.player.controller.cast;

import com.obbelio.androidapp.ui.player.controller.AbstractPlayerController;
import com.obbelio.androidapp.ui.player.gmf.cast.CastGmfPlayer;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<CastPlayerController>} implementation which injects the
 * members of {@link CastPlayerController}.
 */
public final class CastPlayerController$$InjectAdapter extends Binding<CastPlayerController> implements MembersInjector<CastPlayerController> {
	private Binding<Lazy<CastGmfPlayer>> mCastGmfPlayerLazy;

	private Binding<AbstractPlayerController> supertype;

	public CastPlayerController$$InjectAdapter() {
		// A null provide key and a "members/" key make this binding inject fields only; it never
		// constructs instances. false marks it as not a singleton.
		super(null, "members/com.obbelio.androidapp.ui.player.controller.cast.CastPlayerController", false,
				CastPlayerController.class);
	}
	@Override
	public void attach(Linker linker) {
		mCastGmfPlayerLazy = (Binding<Lazy<CastGmfPlayer>>)linker.requestBinding("dagger.Lazy<com.obbelio.androidapp.ui.player.gmf.cast.CastGmfPlayer>", CastPlayerController.class, getClass().getClassLoader());
		// The trailing false and true let the superclass binding resolve even when
		// AbstractPlayerController declares no injectable members of its own.
		supertype = (Binding<AbstractPlayerController>)linker.requestBinding("members/com.obbelio.androidapp.ui.player.controller.AbstractPlayerController", CastPlayerController.class, getClass().getClassLoader(), false, true);
	}
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(mCastGmfPlayerLazy);
		injectMembersBindings.add(supertype);
	}
	@Override
	public void injectMembers(CastPlayerController object) {
		object.mCastGmfPlayerLazy = mCastGmfPlayerLazy.get();
		// The subclass field is filled first; the superclass members are injected afterwards into
		// the same object.
		supertype.injectMembers(object);
	}
}
