// Stand-in for Vungle SDK session files (com.vungle.ads.internal.session): only members this app calls.
package com.vungle.ads.internal.session

import java.io.File

object b_2 { fun b(f: File) = f.delete() }
