package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served): asks Android for
 * permissions through a headless fragment and emits one Permission per name as Android answers.
 */
public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions)
                all &= activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            if (all) {
                Observable<Permission> granted = Observable.empty();
                for (String p : permissions) granted = granted.concatWith(Observable.just(new Permission(p, true, false)));
                return granted;
            }
            // When any name is not yet granted, this asks Android for every name again, granted
            // ones included; RxPermissions itself emits already granted permissions at once and
            // asks only for the rest.
            Asker asker = new Asker();
            activity.getSupportFragmentManager().beginTransaction().add(asker, "RxPermissions").commitNow();
            asker.requestPermissions(permissions, 42);
            return asker.answers.take(permissions.length);
        });
    }

    /** The headless fragment that receives Android's answer. */
    public static class Asker extends Fragment {
        final PublishSubject<Permission> answers = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            for (int i = 0; i < names.length; i++)
                answers.onNext(new Permission(names[i], results[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(names[i])));
        }
    }
}
