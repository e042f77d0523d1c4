package com.obbelio.androidapp.autorization.ui.profile;

import com.obbelio.androidapp.autorization.AccountController;
import com.obbelio.androidapp.autorization.ui.auth.impl.AccountObserverActivityImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ProfileActivity>} implementation which satisfies dagger's stated
 * requirements
 */
public final class ProfileActivity$$InjectAdapter extends Binding<ProfileActivity> implements MembersInjector<ProfileActivity>, Provider<ProfileActivity>
{
	/**
	 * fields to inject
	 */
	private Binding<AccountController> mAccountController;
	/**
	 * Binding that fills fields declared on AccountObserverActivityImpl, after this class's own
	 * field.
	 */
	private Binding<AccountObserverActivityImpl> supertype;

    /**
     * Public no-arg constructor.
	 */
    public ProfileActivity$$InjectAdapter()
    {
        // Keyed by class name for provision and by the "members/" prefix for members injection.
        // false marks it as not a singleton.
        super("com.obbelio.androidapp.autorization.ui.profile.ProfileActivity", "members/com.obbelio.androidapp.autorization.ui.profile.ProfileActivity",
												 false, ProfileActivity.class);
	}


	/**
	 * {@inheritDoc}
	 *
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@SuppressWarnings("unchecked")
    @Override
	public void attach(Linker linker)
	{
		// Resolved when the object graph is linked. The class loader lets the linker find the
		// adapter for this key.
		mAccountController = (Binding<AccountController>) linker.requestBinding("com.obbelio.androidapp.autorization.AccountController", ProfileActivity.class, getClass().getClassLoader());
		// The trailing flags mean the supertype need not have injectable members, and the binding
		// is treated as a library binding.
		supertype = (Binding<AccountObserverActivityImpl>) linker.requestBinding("members/com.obbelio.androidapp.autorization.ui.auth.impl.AccountObserverActivityImpl", ProfileActivity.class, getClass().getClassLoader(), false, true);
	}


	/**
	 * {@inheritDoc}
	 *
	 * Used internally subtypes and collect all transitive dependencies for a type.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(mAccountController);
		injectMembersBindings.add(supertype);
	}


	/**
	 * {@inheritDoc}
	 *
	 * Returns a fully-injected instance of ProfileActivity.  Injections of
	 * injectable fields, if any, are performed before returning the
	 * newly-created instance.
	 *
	 * @see javax.inject.Provider#get()
	 */
	@Override
	public ProfileActivity get()
	{
		ProfileActivity result = new ProfileActivity();
		injectMembers(result);
		return result;
	}


	/**
	 * {@inheritDoc}
	 *
	 * Injects dependencies into the fields/methods of {@code ProfileActivity}.
	 * Injection is performed before calling dependent classes
	 * {@code injectMembers()}.
	 */
	@Override
	public void injectMembers(ProfileActivity object)
	{
		// The own field is filled first, then the supertype's members.
		object.mAccountController = mAccountController.get();
		supertype.injectMembers(object);
	}

}
