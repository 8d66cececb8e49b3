/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package cn.galdetix.amain.yicommunity.event;

public class EventAddReturn {
}
