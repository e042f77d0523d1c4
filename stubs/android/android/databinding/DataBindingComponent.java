/*
 * Stand-in for the interface that the data binding compiler generates for the app (no registry
 * serves it): the app's binding adapters are all static, so the component has no members.
 */
package android.databinding;

public interface DataBindingComponent {
}
