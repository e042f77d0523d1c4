/*
 * Lets Dagger's runtime create and member-inject HuluContentTabFr. attach looks up bindings for
 * the view model and for InjectionTabFragment's members, and getDependencies reports both.
 * injectMembers assigns vm and then passes the same object to the supertype binding. get builds a
 * fragment with the no-argument constructor and injects it, so attach must run before get or
 * injectMembers.
 */
package com.obbelio.androidapp.ui.hulu.content

import com.obbelio.android.common.di.InjectionTabFragment

import dagger.internal.Binding
import dagger.internal.Linker

class `HuluContentTabFr$$InjectAdapter` : Binding<HuluContentTabFr>("com.obbelio.androidapp.ui.hulu.content.HuluContentTabFr", "members/com.obbelio.androidapp.ui.hulu.content.HuluContentTabFr", false, HuluContentTabFr::class.java) {
    private lateinit var vm: Binding<HuluContentTabFrViewModel>
    private lateinit var supertype: Binding<InjectionTabFragment>

    override fun attach(linker: Linker) {
        // If the linker returns null, attach returns early and leaves the lateinit fields unset.
        vm = (linker.requestBinding("com.obbelio.androidapp.ui.hulu.content.HuluContentTabFrViewModel", HuluContentTabFr::class.java, javaClass.classLoader) ?: return) as Binding<HuluContentTabFrViewModel>
        supertype = (linker.requestBinding("members/com.obbelio.android.common.di.InjectionTabFragment", HuluContentTabFr::class.java, javaClass.classLoader, false, true) ?: return) as Binding<InjectionTabFragment>
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
        injectMembersBindings.add(vm)
        injectMembersBindings.add(supertype)
    }

    override fun get(): HuluContentTabFr {
        val result = HuluContentTabFr()
        injectMembers(result)
        return result
    }

    override fun injectMembers(obj: HuluContentTabFr) {
        obj.vm = vm.get()
        supertype.injectMembers(obj)
    }
}
