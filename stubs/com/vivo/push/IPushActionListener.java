// Stand-in for the phone maker's push SDK (vivo push client, not on this host): the callback for
// turning push on and off; state 0 is success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
