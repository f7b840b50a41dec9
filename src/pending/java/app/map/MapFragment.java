/*
 * Embeds the map in a framework Fragment by forwarding each lifecycle callback to a
 * MapFragmentHost created in the constructor. Map options reach the host in a Bundle under the
 * "MapOptions" key, either set as fragment arguments by newInstanceWithOptions or built from
 * layout attributes in onInflate. Setup callbacks (create, start, resume) run the framework first
 * and then the host, while teardown callbacks (pause, stop, destroy view, destroy, low memory) run
 * the host first. getMapAsync and the ambient methods must be called on the main thread and throw
 * otherwise.
 */
package app.map;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.GoogleMapOptions;

@TargetApi(11)
public class MapFragment extends Fragment {
    /**
     * Created in the constructor, so it exists before any framework callback can reach it.
     */
    private final MapFragmentHost delegate;


    @androidx.annotation.NonNull
    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @androidx.annotation.NonNull
    public static MapFragment newInstanceWithOptions(@androidx.annotation.Nullable GoogleMapOptions options) {
        // Options are stored under "MapOptions", the same key onInflate fills from XML attributes;
        // a null options value is stored as null.
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putParcelable("MapOptions", options);
        fragment.setArguments(args);
        return fragment;
    }

    public MapFragment() {
        this.delegate = new MapFragmentHost(this);
    }

    @Override
    public void setArguments(@androidx.annotation.Nullable Bundle args) {
        super.setArguments(args);
    }

    public void getMapAsync(@androidx.annotation.NonNull OnMapReadyCallback callback) {
        // Both checks throw before anything is forwarded, so a call from a background thread or
        // with a null callback never reaches the host.
        Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
        Preconditions.checkNotNull(callback, "callback must not be null.");
        this.delegate.getMapAsync(callback);
    }

    @Override
    @SuppressLint("NewApi")
    public void onInflate(@androidx.annotation.NonNull Activity activity, @androidx.annotation.NonNull AttributeSet attr, @androidx.annotation.Nullable Bundle bundle) {
        // Allow everything while inflating; the previous policy is restored afterwards
        StrictMode.ThreadPolicy threadPolicyOld = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicyOld).permitAll().build());

        try {
            super.onInflate(activity, attr, bundle);
            // The host gets the activity before it is asked to inflate, because onInflate can run
            // before onAttach.
            MapFragmentHost.setActivity(this.delegate, activity);
            // Options are read from the layout's XML attributes and placed in a fresh bundle under
            // "MapOptions"; the saved-state bundle is passed to the host separately.
            GoogleMapOptions options2 = GoogleMapOptions.createFromAttributes(activity, attr);
            Bundle bundle1 = new Bundle();
            bundle1.putParcelable("MapOptions", options2);
            this.delegate.onInflate(activity, bundle1, bundle);

        } finally {
            StrictMode.setThreadPolicy(threadPolicyOld);
        }

    }

    public final void onEnterAmbient(@androidx.annotation.Nullable Bundle bundle) {
        Preconditions.checkMainThread("onEnterAmbient must be called on the main thread.");
        // When the host has no delegate, the ambient call is ignored instead of failing.
        if(this.delegate.getDelegate() != null) {
            ((MapFragmentDelegate)this.delegate.getDelegate()).onSaveInstance(bundle);
        }
    }

    public final void onExitAmbient() {
        Preconditions.checkMainThread("onExitAmbient must be called on the main thread.");
        if(this.delegate.getDelegate() != null) {
            ((MapFragmentDelegate)this.delegate.getDelegate()).onExit();
        }
    }

    @Override
    public void onAttach(@androidx.annotation.NonNull Activity activity) {
        super.onAttach(activity);
        MapFragmentHost.setActivity(this.delegate, activity);
    }


    @Override
    @androidx.annotation.NonNull
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup viewGroup, @androidx.annotation.Nullable Bundle savedInstance) {
        View view  = this.delegate.onCreateView(inflater, viewGroup, savedInstance);
        // Marking the view clickable makes it consume touch events, so taps on the map do not fall
        // through to views behind the fragment.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstance) {
        // Setting this class's loader lets Parcelables saved in the bundle, such as map options,
        // be unmarshalled; a null bundle skips the step.
        ClassLoader classLoader = MapFragment.class.getClassLoader();
        if(savedInstance != null && classLoader != null) {
            savedInstance.setClassLoader(classLoader);
        }

        super.onActivityCreated(savedInstance);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.delegate.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.delegate.onResume();
    }

    @Override
    public void onPause() {
        this.delegate.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        this.delegate.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        this.delegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        this.delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        this.delegate.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {
        // The class loader is set as in onActivityCreated; the framework writes its state first
        // and the host then adds its own entries to the same bundle.
        ClassLoader classLoader = MapFragment.class.getClassLoader();
        if(outState != null && classLoader != null) {
            outState.setClassLoader(classLoader);
        }

        super.onSaveInstanceState(outState);
        this.delegate.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The host is created after the framework's onCreate and receives the same saved-state
        // bundle.
        this.delegate.onCreate(savedInstance);
    }
}
