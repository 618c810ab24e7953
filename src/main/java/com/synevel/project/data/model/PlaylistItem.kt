package com.synevel.project.data.model

/**
 * An entry of DeviceResponse's playlist list; the app reads none of its fields.
 */
class PlaylistItem
