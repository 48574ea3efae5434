// Stand-in for the UCS call SDK's com.gl.softphone.VideoDecParam (the SDK can't be had here); used as a type only.
package com.gl.softphone;

public class VideoDecParam {
}
