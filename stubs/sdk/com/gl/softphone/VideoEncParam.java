// Stand-in for the UCS call SDK's com.gl.softphone.VideoEncParam (the SDK can't be had here); used as a type only.
package com.gl.softphone;

public class VideoEncParam {
}
