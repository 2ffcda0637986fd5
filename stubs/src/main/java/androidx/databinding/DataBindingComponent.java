// Stand-in for the androidx.databinding runtime: the component interface a data-binding build
// generates; the app has no binding adapters that need one, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
