/*
 * Saved state that parcels a map of named Bundles after its superclass state. writeToParcel writes
 * the super state, the count, the keys, then the Bundles. The parcel constructor hands the parcel
 * to the superclass first, then reads the count, keys and Bundles in that order and refills the
 * map by position.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import collection.IndexedMap;
import customview.AbstractSavedState;

/**
 * Saved state that also carries a map of named Bundles.
 */
public final class ExtendableSavedState extends AbstractSavedState {
  public final IndexedMap<String, Bundle> states;

  // Not supported; always fails.
  public ExtendableSavedState() {
    super();
    throw null;
  }

  public ExtendableSavedState(Parcel source, ClassLoader loader) {
    super(source, loader);
    // The count must be read first because readStringArray and readTypedArray fill preallocated
    // arrays of exactly that length.
    int numberOfStates = source.readInt();
    String[] stateKeys = new String[numberOfStates];
    source.readStringArray(stateKeys);
    Bundle[] stateBundles = new Bundle[numberOfStates];
    source.readTypedArray(stateBundles, Bundle.CREATOR);

    // Example: keys [a, b] with Bundles [x, y] come back with index 0 mapping a to x and index 1
    // mapping b to y.
    states = new IndexedMap<>(numberOfStates);
    for (int i = 0; i < numberOfStates; i++) {
      states.put(stateKeys[i], stateBundles[i]);
    }
  }

  @Override
  public String toString() {
    return "ExtendableSavedState{"
        + Integer.toHexString(System.identityHashCode(this))
        + " states="
        + states
        + "}";
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeParcelable(superState, flags);
    final int numberOfStates = states.size;
    out.writeInt(numberOfStates);
    String[] stateKeys = new String[numberOfStates];
    Bundle[] stateBundles = new Bundle[numberOfStates];
    for (int i = 0; i < numberOfStates; i++) {
      stateKeys[i] = states.keyAt(i);
      stateBundles[i] = states.valueAt(i);
    }
    out.writeStringArray(stateKeys);
    out.writeTypedArray(stateBundles, 0);
  }

  public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
      new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
          return new ExtendableSavedState(in, loader);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel in) {
          return new ExtendableSavedState(in, null);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
          return new ExtendableSavedState[size];
        }
      };
}
