/*
 * Declares the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.selvitro.islamictones;

public final class Manifest {
  
    public static final class permission {
        
        public static final java.lang.String C2D_MESSAGE = "com.selvitro.islamictones.permission.C2D_MESSAGE";
        
    }
    
}
