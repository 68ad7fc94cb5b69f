package com.veltelix.turnkeyagent;

/**
 * SellerDetailFragment keeps one but calls nothing on it: the seller's phases are drawn by the
 * ViewExpandableTracker views from SellerProgressData, and the score factors are worked out in the
 * fragment itself.
 */
final class ProgressHelper {
}
