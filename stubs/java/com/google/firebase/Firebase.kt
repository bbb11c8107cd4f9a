// Stand-in for Firebase's entry object (com.google.firebase.Firebase); see auth/FirebaseAuth.kt.
package com.google.firebase

object Firebase
