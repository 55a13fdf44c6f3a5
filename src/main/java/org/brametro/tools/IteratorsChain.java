/*
 * Iterates over several iterators one after another, draining each before moving to the next. idx
 * marks the current iterator and curr is fetched lazily from the list. hasNext and next both skip
 * exhausted iterators by advancing idx, and remove acts on the iterator that gave the last element.
 */
package org.brametro.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Concatenates several existing iterators.
 */
public class IteratorsChain<E> implements Iterator<E> {
	private final List<Iterator<E>> iterators;
	private int idx;
	private Iterator<E> curr;
	/** the iterator that gave the last element, which hasNext may already have passed */
	private Iterator<E> last;

	private IteratorsChain(List<Iterator<E>> iterators) {
		// of(List) passes a fresh copy, so later changes to the caller's list have no effect here.
		this.iterators = Collections.unmodifiableList(iterators);
		this.idx = 0;
		this.curr = null;
	}

	public static <E> IteratorsChain<E> of(List<Iterator<E>> iterators) {
		return new IteratorsChain<>(new ArrayList<>(iterators));
	}

	public static <E> IteratorsChain<E> of(Iterator<E> it1) {
		return new IteratorsChain<>(Collections.singletonList(it1));
	}

	public static <E> IteratorsChain<E> of(Iterator<E> it1, Iterator<E> it2) {
		List<Iterator<E>> list = new ArrayList<>();
		list.add(it1);
		list.add(it2);
		return new IteratorsChain<>(list);
	}

	public static <E> IteratorsChain<E> of(Iterator<E> it1, Iterator<E> it2, Iterator<E> it3) {
		List<Iterator<E>> list = new ArrayList<>();
		list.add(it1);
		list.add(it2);
		list.add(it3);
		return new IteratorsChain<>(list);
	}

	@Override
	public boolean hasNext() {
		if (idx >= iterators.size()) {
			return false;
		}
		if (curr == null) {
			curr = iterators.get(idx);
		}
		if (curr.hasNext()) {
			return true;
		}
		idx++;
		if (idx >= iterators.size()) {
			return false;
		}
		curr = iterators.get(idx);
		return hasNext();
	}

	@Override
	public E next() throws NoSuchElementException {
		if (idx >= iterators.size()) {
			throw new NoSuchElementException();
		}
		if (curr == null) {
			curr = iterators.get(idx);
		}
		if (curr.hasNext()) {
			last = curr;
			return curr.next();
		}
		idx++;
		if (idx >= iterators.size()) {
			throw new NoSuchElementException();
		}
		curr = iterators.get(idx);
		return next();
	}

	@Override
	public void remove() {
		if (last == null) {
			throw new IllegalStateException("remove() method called but next() method has not yet been called");
		}
		last.remove();
	}
}
