package com.dranotix.presencesdk.util
