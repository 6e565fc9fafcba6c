package com.obvovan.presentation

import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

/** Previews the annotated composable on a tablet screen. */
@Preview(name = "Tablet", device = Devices.TABLET, showBackground = true)
annotation class NoMinTabletPreview

/** Previews the annotated composable on a phone held upright. */
@Preview(name = "Phone portrait", device = Devices.PHONE, showBackground = true)
annotation class NoMinPhonePortraitPreview
