/*
 * Returns a random integer from 0 up to, but not including, val1.
 */
package dino

import com.kms.katalon.core.annotation.Keyword

import java.util.Random

class textReturn {

	@Keyword
	def randomNumber1 (def val1) {

		Random rand = new Random()

		def rand_int1 = rand.nextInt(val1)

	return rand_int1
	}
	String randomNumber(def val1){
		Random rand = new Random()
		def rand_int1 = rand.nextInt(val1)
		return rand_int1
	}

}
