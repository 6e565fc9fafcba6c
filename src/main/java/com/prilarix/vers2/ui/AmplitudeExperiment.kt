/*
 * Holds one process-wide mutable flag, which starts true and stays so until a caller changes it.
 */
package com.prilarix.vers2.ui

object AmplitudeExperiment {

    var lockTopThreeItemsOnly = true

}
