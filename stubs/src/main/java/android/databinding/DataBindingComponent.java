package android.databinding;

/**
 * Stand-in for the older data-binding runtime's DataBindingComponent (android.databinding, not
 * served by a registry); one type with the AndroidX one, so both generations' bindings fit.
 */
public interface DataBindingComponent extends androidx.databinding.DataBindingComponent {
}
