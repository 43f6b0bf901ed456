// Stand-in for the AdPie SDK, which no registry here serves: how a rewarded video ended.
package com.gomfactory.adpie.sdk.videoads;

public enum FinishState {
    COMPLETED,
    SKIPPED
}
