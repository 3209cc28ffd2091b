/*
 * Returns a random integer from 0 up to, but not including, bound.
 */
package dino

import com.kms.katalon.core.annotation.Keyword

class textReturn {

	@Keyword
	def randomNumber1 (def bound) {

		return new Random().nextInt(bound)
	}
	String randomNumber(def bound){
		return new Random().nextInt(bound)
	}

}
