// Stands in for Permissive's PermissionsGrantedListener.
package com.github.jksiezni.permissive;

public interface PermissionsGrantedListener {

    void onPermissionsGranted(String[] permissions) throws SecurityException;
}
